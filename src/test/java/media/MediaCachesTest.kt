/*
 * Builds the image, video and link caches directly from JSON arrays and looks entries up by id.
 * Entries are read in order, so an entry that fails to parse stops loading at that point. Entries
 * before it are kept and those after it are missing, as the second test shows.
 */
package media

import app.loader.ImageCache
import app.loader.LinkCache
import app.loader.VideoCache
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MediaCachesTest {

    @Test
    fun mediaListsAreLookedUpByIdAndMissingMediaIsNull() {
        val videos = VideoCache(JSONArray("""[{"id": 1, "thumbnail": "http://localhost:8089/media/emma-video.png",
            "url": "http://localhost:8089/media/emma-video.mp4", "comment": "Hello!", "type": "video"}]"""))
        val images = ImageCache(JSONArray("""[{"id": 2, "url": "http://localhost:8089/media/liam-1.png", "type": "image-locked-5"}]"""))

        assertEquals("http://localhost:8089/media/emma-video.mp4", videos.getVideo(1)?.url)
        assertEquals("http://localhost:8089/media/liam-1.png", images.getImage(2)?.url)
        // An id not in the array gives null rather than an error, and a cache built from null
        // behaves as empty.
        assertNull(videos.getVideo(2))
        assertNull(LinkCache(null).getLink(1))
    }

    @Test
    fun aBrokenEntryEndsLoadingButKeepsTheEntriesBeforeIt() {
        val links = LinkCache(JSONArray("""[{"id": 1, "url": "http://localhost:8089/media/coffee.html"}, {"id": "x"}, {"id": 3, "url": "u"}]"""))

        assertEquals("http://localhost:8089/media/coffee.html", links.getLink(1)?.url)
        // Id 3 comes after the entry whose id is not a number, so it is never loaded.
        assertNull(links.getLink(3))
    }
}
