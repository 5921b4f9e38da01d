/*
 * Checks ChatItemMapper.toChatItem, which turns a BaeEntry parsed by Gson into a chat item paired
 * with a boolean, using an ImageCache built from a JSON array of media. An entry with text becomes
 * a text item. An entry whose imageId points at a cache record of type location becomes a location
 * item carrying that record's comment. An imageId absent from the cache yields no item.
 */
package app.chat2

import app.loader.ImageCache
import app.model2.ChatItemType
import com.google.gson.Gson
import com.sylavik.entities.BaeEntry
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatItemMapperTest {
    /**
     * Two media records: id 1 of type image, and id 2 of type location, whose comment is copied
     * onto location items.
     */
    private val images = ImageCache(JSONArray("""[{"id":1,"url":"https://m/1.png","type":"image"},
        {"id":2,"url":"https://m/2.png","type":"location","comment":"Paris|France"}]"""))

    private fun entry(json: String) = Gson().fromJson(json, BaeEntry::class.java)

    @Test
    fun baeLinesBecomeChatItemsOfTheirKind() {
        val text = ChatItemMapper.toChatItem(entry("""{"id":1,"text":"Hi","timeSaid":5,"profilePic":1}"""), 7, images)
        assertEquals(ChatItemType.CHAT_ITEM_TYPE_GF_TEXT.value, text.first!!.type)
        assertEquals("Hi", text.first!!.text)
        assertTrue(text.second)

        val location = ChatItemMapper.toChatItem(entry("""{"id":2,"text":"","imageId":2}"""), 7, images).first!!
        assertEquals(ChatItemType.CHAT_ITEM_TYPE_LOCATION.value, location.type)
        assertEquals("Paris|France", location.comment)
    }

    @Test
    fun imageMissingFromTheCacheGivesNoItem() {
        assertNull(ChatItemMapper.toChatItem(entry("""{"id":3,"text":"","imageId":9}"""), 7, images).first)
    }
}
