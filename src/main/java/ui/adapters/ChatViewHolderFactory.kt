/*
 * Turns a chat viewType into a holder. Each ChatItemType value listed in the when inflates its own
 * layout, wraps it in the matching holder and attaches the ChatActivity to it. Branches are tested
 * in order, so if two values shared a number the earlier branch would win. Any other value gives
 * null, and ChatAdapter then falls back to UserTextViewHolder.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import app.chat.image.ImageChatViewHolder
import app.chat.image.ImageLinkItemHolder
import app.chat.image.LinkChatViewHolder
import app.chat.image.LocationItemViewHolder
import app.chat.image.TextChatViewHolder
import app.chat.image.TypingItemViewHolder
import app.chat.image.UserLocationViewHolder
import app.chat.image.UserTextViewHolder
import app.chat.image.VideoChatViewHolder
import app.chat.image.VoiceItemHolder
import app.model2.ChatItemType
import chat.BaseChatViewHolder
import com.sylavik.R
import com.sylavik.activities.ChatActivity
import com.sylavik.entities.chat.Item

object ChatViewHolderFactory {
    fun createViewHolder(activity: ChatActivity, parent: ViewGroup, viewType: Int): BaseChatViewHolder<Item>? {
        return when {
            viewType == ChatItemType.CHAT_ITEM_TYPE_VIDEO.value -> {
                // attachToRoot is false because RecyclerView adds the view itself, and the parent
                // is passed so the layout params resolve.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_gf_video, parent, false)
                // The !! turns the platform-typed inflate result into a non-null View, a pattern
                // that repeats in every branch.
                VideoChatViewHolder(view!!).apply { attachActivity(activity) }
            }
            // Messages sent by the user; the adapter also uses this holder class as its fallback.
            viewType == ChatItemType.CHAT_ITEM_TYPE_USER_TEXT.value -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false)
                UserTextViewHolder(view!!).apply { attachActivity(activity) }
            }
            // CHAT_ITEM_TYPE_GF_TEXT items get their own layout, distinct from the user text
            // layout.
            viewType == ChatItemType.CHAT_ITEM_TYPE_GF_TEXT.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_gf_text, parent, false)
                TextChatViewHolder(view!!).apply { attachActivity(activity) }
            }
            // The type ChatAdapter gives the indicator item in addTypingItem.
            viewType == ChatItemType.CHAT_ITEM_TYPE_TYPING.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_typing, parent, false)
                TypingItemViewHolder(view!!).apply { attachActivity(activity) }
            }
            viewType == ChatItemType.CHAT_ITEM_TYPE_IMAGE.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_gf_image, parent, false)
                ImageChatViewHolder(view!!).apply { attachActivity(activity) }
            }
            viewType == ChatItemType.CHAT_ITEM_TYPE_LOCATION.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_gf_location, parent, false)
                LocationItemViewHolder(view!!).apply { attachActivity(activity) }
            }
            viewType == ChatItemType.CHAT_ITEM_TYPE_LINK.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_gf_link, parent, false)
                LinkChatViewHolder(view!!).apply { attachActivity(activity) }
            }
            viewType == ChatItemType.CHAT_ITEM_TYPE_VOICE.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_gf_voice, parent, false)
                VoiceItemHolder(view!!).apply { attachActivity(activity) }
            }
            // IMAGE_LINK is matched on its own value, apart from IMAGE and LINK, and gets its own
            // layout and holder.
            viewType == ChatItemType.CHAT_ITEM_TYPE_IMAGE_LINK.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_gf_image_link, parent, false)
                ImageLinkItemHolder(view!!).apply { attachActivity(activity) }
            }
            // User locations use a layout separate from the LOCATION branch above.
            viewType == ChatItemType.CHAT_ITEM_TYPE_USER_LOCATION.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_user_location, parent, false)
                UserLocationViewHolder(view!!).apply { attachActivity(activity) }
            }
            else -> null
        }
    }
}
