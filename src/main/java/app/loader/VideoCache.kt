/*
 * Builds an id-to-video lookup from a JSON array at construction, so getVideo is a plain map read
 * returning null when absent.
 */
package app.loader

import app.json.JsonCodec
import com.sylavik.entities.images.BaeVideo
import org.json.JSONArray

class VideoCache(opections: JSONArray?) {
	private val videoMap = HashMap<Long, BaeVideo>()

	init {
		var i = 0
		opections?.let {
			// Parsing stops at the first bad element, keeping earlier videos; duplicate ids keep
			// the last one.
			try {
				val length = opections.length()
				while (i < length) {
					val videoOpection = opections.get(i).toString()
					val video : BaeVideo = JsonCodec.mapper().fromJson(videoOpection, BaeVideo::class.java)
					videoMap[video.id] = video
					i++
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}

	fun getVideo(videoId: Long): BaeVideo? {
		return videoMap[videoId]
	}
}
