/*
 * Binds real chat row layouts to their view holders, with a HostActivity acting as the screen,
 * then clicks the rows and checks what the activity recorded. setUp runs in a fixed order: a Koin
 * module supplies a BaeRepository proxy, the selected bae is set on the BaeListManager taken from
 * Koin, and only then is the activity built. stopKoin after each test clears the global container,
 * so the next setUp loads afresh. Several tests bind one holder to two items in turn, because what
 * they check is the state left behind on a reused row.
 */
package media

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.FrameLayout
import android.widget.TextView
import app.baes.BaeListManager
import app.chat.image.ImageChatViewHolder
import app.chat.image.LinkChatViewHolder
import app.chat.image.LocationItemViewHolder
import app.chat.image.VideoChatViewHolder
import app.chat.image.VoiceItemHolder
import app.model.BaeRepository
import app.model2.ChatItemType
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.chat.Item
import com.sylavik.entities.images.BaeImage
import com.sylavik.entities.images.BaeVideo
import com.sylavik.entities.links.SylavikLink
import com.sylavik.entities.locations.BaeCoordinate
import com.sylavik.entities.locations.BaeLocation
import com.sylavik.entities.voices.BaeVoice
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowMediaPlayer
import states.ItemState
import java.util.concurrent.TimeUnit
import java.lang.reflect.Proxy

/** Rows of the selected bae's chat, bound as the chat adapter binds them, the chat screen taking their taps. */
@RunWith(RobolectricTestRunner::class)
class ChatRowsTest {
    private lateinit var activity: HostActivity

    @Before
    fun setUp() {
        loadKoinModules(module {
            single<BaeRepository> {
                // Every call on this dynamic proxy returns null, whatever the method.
                Proxy.newProxyInstance(BaeRepository::class.java.classLoader, arrayOf(BaeRepository::class.java)) { _, _, _ -> null } as BaeRepository
            }
        })
        GlobalContext.get().get<BaeListManager>().selectedBae = BaeDetails(1, "emma", "emma_meta", name = "Emma",
            onlineStatus = 0, chapter = 1, entry = 1, voted = false, finished = false)
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Inflating against a FrameLayout parent without attaching gives the root its layout params
     * while the view stays detached.
     */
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
        // A comment of the form name|lat,lng overrides the location. This bind shows Cafe, and the
        // next click sends 51.5, -0.12 and Cafe. The earlier comment Rome had no bar, so its click
        // sent the item's own 41.899, 12.473 and Piazza Navona.
        item.comment = "Cafe|51.5,-0.12"
        holder.bind(item)
        view.findViewById<android.view.View>(R.id.iv_location).performClick()

        assertEquals("Cafe", view.findViewById<TextView>(R.id.tv_location).text.toString())
        assertEquals(listOf(listOf("41.899", "12.473", "Piazza Navona"), listOf("51.5", "-0.12", "Cafe")), activity.locations)
    }

    @Test
    fun aLinkShowsItsAddressAndHandsItToTheChatScreen() {
        // The item carries only link id 1. The address itself comes from the activity's openLink,
        // which looks it up in this map.
        activity.links[1L] = SylavikLink(1, "http://localhost:8089/media/coffee.html", "Best coffee in town")
        val view = inflate(R.layout.item_chat_gf_link)
        val holder = LinkChatViewHolder(view).apply { attachActivity(activity) }

        holder.bind(Item().apply { type = ChatItemType.CHAT_ITEM_TYPE_LINK.value; linkId = 1 })
        view.findViewById<TextView>(R.id.tv_link).performClick()

        assertEquals("http://localhost:8089/media/coffee.html", view.findViewById<TextView>(R.id.tv_link).text.toString())
        // Clicking the link sends its address as chat text through sendText.
        assertEquals(listOf("http://localhost:8089/media/coffee.html"), activity.texts)
    }

    @Test
    fun aLockedImageOrVideoRowShowsItsOwnLockAfterAnotherMessagesUnlock() {
        for (id in 1L..2L) {
            // Both ids hold locked media, so a click on the lock starts an unlock, which
            // HostActivity answers at once with 10 coins.
            activity.images[id] = BaeImage(id, "", null, "image-locked20")
            activity.videos[id] = BaeVideo(id, "", "", null, "video-locked20")
        }
        val network = activity.getSystemService(ConnectivityManager::class.java)
        // The shadow connectivity manager reports the active network as having internet capability
        // for the rest of the test.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        for (image in listOf(true, false)) {
            val view = inflate(if (image) R.layout.item_chat_gf_image else R.layout.item_chat_gf_video)
            // Setting the row as the content view puts it in the activity's window, which the
            // plain inflate above does not.
            activity.setContentView(view)
            val holder = (if (image) ImageChatViewHolder(view) else VideoChatViewHolder(view)).apply { attachActivity(activity) }
            val items = (1L..2L).map { id -> Item().apply {
                if (image) { type = ChatItemType.CHAT_ITEM_TYPE_IMAGE.value; imageId = id }
                else { type = ChatItemType.CHAT_ITEM_TYPE_VIDEO.value; videoId = id }
            } }
            val lock = view.findViewById<View>(if (image) R.id.flLock else R.id.lock_layout)
            val coins = view.findViewById<View>(if (image) R.id.tvUpdatedCoins else R.id.updated_coins_text)
            // Runs queued main-looper work and advances its clock by six seconds.
            fun idle() = ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)

            // The first one's unlock still counts down when the row is bound to the second.
            holder.bind(items[0])
            lock.performClick()
            // The row is rebound to the second, still-locked item while the first unlock is
            // pending. The row must then show an empty progress bar and hidden coins rather than
            // the first item's unlock state.
            holder.bind(items[1])
            idle()
            assertEquals(0, view.findViewById<ProgressBar>(if (image) R.id.pb else R.id.progress_bar).progress)
            assertEquals(View.GONE, coins.visibility)

            // The second one is unlocked and its coins shown, then the row shows each again.
            lock.performClick()
            idle()
            for (item in items) holder.bind(item).also { idle() }
            assertEquals(0f, coins.translationY)
        }
    }

    @Test
    fun aLockedVoiceShowsItsPriceAfterAnotherVoicesUnlockOnTheSameRow() {
        // MediaInfo(500, 0) gives every media source a 500 ms length and no preparation delay, so
        // voice players can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        activity.voices[1L] = BaeVoice(1, null, "hi.mp3", "voice-locked20")
        val view = inflate(R.layout.item_chat_gf_voice)
        val holder = VoiceItemHolder(view).apply { attachActivity(activity) }

        // The first bind is an animated unlock with 10 coins in extra. Once its animation has run,
        // the row is rebound to a plain locked voice.
        holder.bind(Item().apply { type = ChatItemType.CHAT_ITEM_TYPE_VOICE.value; voiceId = 1; state = ItemState.UNLOCKED_ANIMATED.value; extra = "10" })
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        holder.bind(Item().apply { type = ChatItemType.CHAT_ITEM_TYPE_VOICE.value; voiceId = 1 })

        val coins = view.findViewById<TextView>(R.id.coins_text)
        // Alpha 1 and zero translation mean the price text is fully shown in place, not left
        // mid-animation from the previous bind.
        assertEquals(listOf(1f, 0f), listOf(coins.alpha, coins.translationY))
    }
}
