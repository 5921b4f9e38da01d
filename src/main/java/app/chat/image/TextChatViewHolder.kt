/*
 * Renders a plain text message from the bae, only for items of the text type and only once bae
 * details are set; the text goes through PlaceholderFormatter with the bae source and details, and
 * tapping the avatar opens a gallery holding the profile image URL.
 */
package app.chat.image

import android.view.View
import app.baes.PlaceholderFormatter
import app.binding.MessageTextBinding
import chat.BaseChatViewHolder
import app.model2.ChatItemType
import app.model2.MessageSource
import com.sylavik.entities.chat.Item

class TextChatViewHolder(itemView: View) :
    BaseChatViewHolder<Item>(itemView) {

    val binding = MessageTextBinding.bind(itemView)

    override fun bind(chatItem: Item) {

        if (chatItem.type != ChatItemType.CHAT_ITEM_TYPE_GF_TEXT.value) return

        val bae = baeDetails ?: return

        // A null text leaves the previous text in place.
        chatItem.text?.let { text ->
            binding.messageText.text =
                PlaceholderFormatter.format(MessageSource.SOURCE_BAE.value, text, bae)
        }

        binding.messageTime.text = timeFormat.format(chatItem.time)
        binding.circleView.bindProfile(bae)

        binding.circleView.setOnClickListener {
            val gallery = ArrayList<String>()
            bae.profileImage?.url?.let { gallery += it }
            listener?.openGallery(position, gallery)
        }
    }
}
