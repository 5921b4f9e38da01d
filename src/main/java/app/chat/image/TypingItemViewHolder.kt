/*
 * Shows the typing indicator: for typing-type items it sets the item's text in italics, and leaves
 * the view unchanged for other types.
 */
package app.chat.image

import android.graphics.Typeface
import android.view.View
import app.binding.TypingIndicatorBinding
import app.model2.ChatItemType
import com.sylavik.entities.chat.Item
import chat.BaseChatViewHolder

class TypingItemViewHolder(itemView: View) : BaseChatViewHolder<Item>(itemView) {
    private var binding: TypingIndicatorBinding = TypingIndicatorBinding.bind(itemView)

    override fun bind(chatItem: Item) {
        if (chatItem.type != null && chatItem.type == ChatItemType.CHAT_ITEM_TYPE_TYPING.value) {
            binding.typingText.text = chatItem.text
            binding.typingText.setTypeface(binding.typingText.typeface, Typeface.ITALIC)
        }
    }
}
