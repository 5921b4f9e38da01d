/*
 * Acts as the chat screen for view holder tests. It is a BaseActivity that takes every
 * ChatMediaCallbacks method from a proxy that ignores the call, and overrides only the methods the
 * tests use. Loads answer synchronously from maps that a test fills before binding, and an id
 * absent from its map means the callback is never called. Sends are appended to lists that tests
 * read afterwards.
 */
package media

import app.chat.BaseActivity
import com.sylavik.entities.images.BaeImage
import com.sylavik.entities.images.BaeVideo
import com.sylavik.entities.links.SylavikLink
import com.sylavik.entities.voices.BaeVoice
import java.lang.reflect.Proxy
import ui.adapters.ChatMediaCallbacks

/** Stands for the chat screen in holder tests: records the media callbacks the rows make. */
class HostActivity : BaseActivity(), ChatMediaCallbacks by recorder() {
    /**
     * Each entry holds latitude, longitude and address as strings, in call order.
     */
    val locations = mutableListOf<List<String>>()
    val texts = mutableListOf<String>()
    /**
     * Filled by tests before a bind. An id missing here means openLink calls neither callback.
     */
    val links = mutableMapOf<Long, SylavikLink>()
    val images = mutableMapOf<Long, BaeImage>()
    val videos = mutableMapOf<Long, BaeVideo>()
    val voices = mutableMapOf<Long, BaeVoice>()

    override fun loadVoice(messageId: Long, onExisting: (BaeVoice) -> Unit) {
        voices[messageId]?.let(onExisting)
    }

    override fun loadImage(messageId: Long, onExisting: (BaeImage) -> Unit) {
        images[messageId]?.let(onExisting)
    }

    override fun loadVideo(messageId: Long, onExisting: (BaeVideo) -> Unit) {
        videos[messageId]?.let(onExisting)
    }

    /** The unlock is paid at once, leaving 10 coins, and its countdown starts. */
    override fun showImage(image: BaeImage, messageId: Int, onLoading: () -> Unit, onImageAvailable: (Int) -> Unit) {
        // Both callbacks run synchronously inside the call, loading first, so the holder sees both
        // before the click returns.
        onLoading()
        onImageAvailable(10)
    }

    /**
     * Like showImage, preparing and start run at once, and the start reports 10.
     */
    override fun playVideo(video: BaeVideo, messageId: Int, onPreparing: () -> Unit, onVideoStart: (Int) -> Unit) {
        onPreparing()
        onVideoStart(10)
    }

    /**
     * onCompletion is never called, only onLinkReceived, and that only when the id is in the map.
     */
    override fun openLink(messageId: Long, onLinkReceived: (SylavikLink) -> Unit, onCompletion: () -> Unit) {
        links[messageId]?.let(onLinkReceived)
    }

    override fun sendText(text: String) {
        texts += text
    }

    override fun sendLocation(latitude: String, longitude: String, address: String) {
        locations += listOf(latitude, longitude, address)
    }
}

/**
 * Every method of this proxy returns null. Interface methods not overridden above fall through to
 * it through delegation.
 */
private fun recorder(): ChatMediaCallbacks =
    Proxy.newProxyInstance(ChatMediaCallbacks::class.java.classLoader, arrayOf(ChatMediaCallbacks::class.java)) { _, _, _ -> null }
        as ChatMediaCallbacks
