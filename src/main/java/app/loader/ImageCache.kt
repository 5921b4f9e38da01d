/*
 * Builds an id-to-image lookup from a JSON array once, at construction, and getImage returns the
 * image for an id or null; a null array gives an empty cache.
 */
package app.loader

import app.json.JsonCodec
import com.sylavik.entities.images.BaeImage
import org.json.JSONArray

class ImageCache(opections: JSONArray?) {
    private val imageMap = HashMap<Long, BaeImage>()

    init {
        var i = 0
        opections?.let {
            // A bad element stops parsing there; images read before it stay, and a duplicate id
            // keeps the last one.
            try {
                val length = opections.length()
                while (i < length) {
                    val imageOpection = opections.get(i).toString()
                    val image: BaeImage = JsonCodec.mapper().fromJson(imageOpection, BaeImage::class.java)
                    imageMap[image.id] = image
                    i++
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getImage(imageId: Long): BaeImage? {
        return imageMap[imageId]
    }
}
