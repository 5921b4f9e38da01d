package media

import app.chat.BaseActivity
import com.sylavik.entities.links.SylavikLink
import java.lang.reflect.Proxy
import ui.adapters.ChatMediaCallbacks

/** Stands for the chat screen in holder tests: records the media callbacks the rows make. */
class HostActivity : BaseActivity(), ChatMediaCallbacks by recorder() {
    val locations = mutableListOf<List<String>>()
    val texts = mutableListOf<String>()
    val links = mutableMapOf<Long, SylavikLink>()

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

private fun recorder(): ChatMediaCallbacks =
    Proxy.newProxyInstance(ChatMediaCallbacks::class.java.classLoader, arrayOf(ChatMediaCallbacks::class.java)) { _, _, _ -> null }
        as ChatMediaCallbacks
