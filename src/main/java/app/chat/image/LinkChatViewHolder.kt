/*
 * Renders a link chat message, skipping items of any other type and doing nothing until bae
 * details are set. It asks the listener for the link by its id and, when the callback returns it,
 * shows the URL and sets a tap handler on it. It also sets the message time and the avatar, whose
 * tap opens a gallery holding the profile image URL.
 */
package app.chat.image

import android.view.View
import app.binding.LinkTextMessageBinding
import chat.BaseChatViewHolder
import app.model2.ChatItemType
import com.sylavik.entities.chat.Item

class LinkChatViewHolder(itemView: View) : BaseChatViewHolder<Item>(itemView) {

    val binding = LinkTextMessageBinding.bind(itemView)

    override fun bind(chatItem: Item) {
        if (chatItem.type != ChatItemType.CHAT_ITEM_TYPE_LINK.value) return

        val bae = baeDetails ?: return

        // With no link id nothing below runs, so the time and avatar keep their previous values.
        chatItem.linkId?.let { id ->
            listener?.openLink(id, onLinkReceived = { bpLink ->
                binding.linkText.text = bpLink.url
                binding.linkText.setOnClickListener {
                    // Tapping hands the URL to the chat screen, which opens it; a null URL
                    // does nothing.
                    bpLink.url?.let { url -> listener?.sendText(url) }
                }
            }, onCompletion = {
            })

            binding.timeText.text = timeFormat.format(chatItem.time)

            bae.profileImage?.url?.let { binding.circle.loadImage(it) }
            binding.circle.setOnClickListener {
                val gallery = ArrayList<String>()
                bae.profileImage?.url?.let { gallery += it }
                listener?.openGallery(position, gallery)
            }
        }
    }
}
