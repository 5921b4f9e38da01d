package media

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.baes.BaeListManager
import app.chat.image.LinkChatViewHolder
import app.chat.image.LocationItemViewHolder
import app.model.BaeRepository
import app.model2.ChatItemType
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.chat.Item
import com.sylavik.entities.links.SylavikLink
import com.sylavik.entities.locations.BaeCoordinate
import com.sylavik.entities.locations.BaeLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** Rows of the selected bae's chat, bound as the chat adapter binds them, the chat screen taking their taps. */
@RunWith(RobolectricTestRunner::class)
class ChatRowsTest {
    private lateinit var activity: HostActivity

    @Before
    fun setUp() {
        loadKoinModules(module {
            single<BaeRepository> {
                Proxy.newProxyInstance(BaeRepository::class.java.classLoader, arrayOf(BaeRepository::class.java)) { _, _, _ -> null } as BaeRepository
            }
        })
        GlobalContext.get().get<BaeListManager>().selectedBae = BaeDetails(1, "emma", "emma_meta", name = "Emma",
            onlineStatus = 0, chapter = 1, entry = 1, voted = false, finished = false)
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = stopKoin()

    private fun inflate(layout: Int) = LayoutInflater.from(activity).inflate(layout, FrameLayout(activity), false)

    @Test
    fun aLocationShowsItsPlaceAndOpensItsCoordinatesWithOrWithoutAPlaceInTheComment() {
        val view = inflate(R.layout.item_chat_gf_location)
        val holder = LocationItemViewHolder(view).apply { attachActivity(activity) }
        val item = Item().apply {
            type = ChatItemType.CHAT_ITEM_TYPE_LOCATION.value
            text = "I'm here now"
            baeLocation = BaeLocation(description = "Piazza Navona", coordinate = BaeCoordinate(41.899, 12.473))
        }

        item.comment = "Rome"
        holder.bind(item)
        view.findViewById<android.view.View>(R.id.iv_location).performClick()
        item.comment = "Cafe|51.5,-0.12"
        holder.bind(item)
        view.findViewById<android.view.View>(R.id.iv_location).performClick()

        assertEquals("Cafe", view.findViewById<TextView>(R.id.tv_location).text.toString())
        assertEquals(listOf(listOf("41.899", "12.473", "Piazza Navona"), listOf("51.5", "-0.12", "Cafe")), activity.locations)
    }

    @Test
    fun aLinkShowsItsAddressAndHandsItToTheChatScreen() {
        activity.links[1L] = SylavikLink(1, "http://localhost:8089/media/coffee.html", "Best coffee in town")
        val view = inflate(R.layout.item_chat_gf_link)
        val holder = LinkChatViewHolder(view).apply { attachActivity(activity) }

        holder.bind(Item().apply { type = ChatItemType.CHAT_ITEM_TYPE_LINK.value; linkId = 1 })
        view.findViewById<TextView>(R.id.tv_link).performClick()

        assertEquals("http://localhost:8089/media/coffee.html", view.findViewById<TextView>(R.id.tv_link).text.toString())
        assertEquals(listOf("http://localhost:8089/media/coffee.html"), activity.texts)
    }
}
