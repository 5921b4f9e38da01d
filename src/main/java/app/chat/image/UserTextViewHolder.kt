/*
 * Fills a user's chat row with the item's text and its time, formatted by the inherited
 * timeFormat.
 */
package app.chat.image

import android.view.View
import android.widget.TextView
import chat.BaseChatViewHolder
import com.sylavik.R
import com.sylavik.entities.chat.Item

/**
 * A line the user wrote (item_chat_message): its text and the time it was sent.
 */
class UserTextViewHolder(itemView: View) : BaseChatViewHolder<Item>(itemView) {

    override fun bind(chatItem: Item) {
        // The safe calls skip a row layout that lacks either view instead of throwing.
        itemView.findViewById<TextView>(R.id.message_text)?.text = chatItem.text
        itemView.findViewById<TextView>(R.id.message_time)?.text = timeFormat.format(chatItem.time)
    }
}
