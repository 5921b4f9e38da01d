/*
 * Binds the user's own location row to an item whose map image is served by the local MediaServer.
 * It then checks the description shown and the location sent when the image is clicked. tearDown
 * stops both the server and Koin, so each test starts from a fresh server and container. The test
 * builds HostActivity itself and attaches it to the holder before binding.
 */
package media

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.chat.image.UserLocationViewHolder
import app.model2.ChatItemType
import com.sylavik.R
import com.sylavik.entities.chat.Item
import com.sylavik.entities.locations.BaeCoordinate
import com.sylavik.entities.locations.BaeLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationHolderTest {

    @After
    fun tearDown() {
        MediaServer.stop()
        stopKoin()
    }

    @Test
    fun theUsersOwnLocationShowsWhereTheyAreAndOpensThatPlace() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val view = LayoutInflater.from(activity).inflate(R.layout.item_chat_user_location, FrameLayout(activity), false)
        val holder = UserLocationViewHolder(view).apply { attachActivity(activity) }
        val item = Item().apply {
            type = ChatItemType.CHAT_ITEM_TYPE_USER_LOCATION.value
            baeLocation = BaeLocation(country = "Italy", city = "Rome", description = "Piazza Navona",
                coordinate = BaeCoordinate(41.899, 12.473))
            // MediaServer.start returns the base URL that the file name is appended to.
            locationImageUrl = MediaServer.start() + "emma.png"
        }

        holder.bind(item)
        // The click target is the map image, not the text.
        view.findViewById<android.view.View>(R.id.location_image).performClick()

        assertEquals("Piazza Navona", view.findViewById<TextView>(R.id.location_text).text)
        // The click sends the coordinates as strings together with the description; the city and
        // country are not part of it.
        assertEquals(listOf(listOf("41.899", "12.473", "Piazza Navona")), activity.locations)
    }
}
