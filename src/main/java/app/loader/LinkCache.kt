/*
 * Builds an id-to-link lookup from a JSON array once, at construction, and getLink returns the
 * link for an id or null; a null array leaves it empty.
 */
package app.loader

import app.json.JsonCodec
import com.sylavik.entities.links.SylavikLink
import org.json.JSONArray

class LinkCache(opections: JSONArray?) {
    private val linkMap = HashMap<Long, SylavikLink>()

    init {
        var i = 0
        opections?.let {
            // A bad element stops parsing there; links read before it stay, and a duplicate id
            // keeps the last one.
            try {
                val length = opections.length()
                while (i < length) {
                    val linkOpection = opections.get(i).toString()
                    val link = JsonCodec.mapper().fromJson(linkOpection, SylavikLink::class.java)
                    linkMap[link.id] = link
                    i++
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getLink(linkId: Long): SylavikLink? {
        return linkMap[linkId]
    }
}
