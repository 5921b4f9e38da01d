/*
 * Backs the chat RecyclerView with a mutable list of Item that callers edit directly and then
 * announce through refresh, refreshItem or insertItemAt. Each item's viewType picks its holder
 * through ChatViewHolderFactory, with UserTextViewHolder as the fallback. notifyTyping appends one
 * typing item at the end, then tells the activity through Listener so it can react, for example by
 * scrolling.
 */
package ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.baes.BaeListManager
import app.chat.image.UserTextViewHolder
import app.model2.ChatItemType
import chat.BaseChatViewHolder
import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.activities.ChatActivity
import com.sylavik.entities.chat.Item
import java.util.ArrayList
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import status.BaeOnlineStatus

class ChatAdapter(chatActivity: ChatActivity) : RecyclerView.Adapter<BaseChatViewHolder<Item>>(), KoinComponent {
    private val activity = chatActivity

    private val baeListManager: BaeListManager by inject()

    interface Listener {
        fun onTypingShown()
    }

    /**
     * Set from the constructor's activity in init, and only this class can change it.
     */
    var listener: Listener? = null
        private set

    fun refresh() {
        notifyDataSetChanged()
    }

    fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    fun insertItemAt(position: Int) {
        notifyItemInserted(position)
    }

    /**
     * Callers must call one of the notify helpers after editing this list, or the view falls out
     * of sync.
     */
    val items: MutableList<Item> = ArrayList()

    var tick = 0

    /** Messages added while the list is not at its end. */
    var unreadCount = 0

    private var userId: String? = null

    fun setUserId(id: String) {
        userId = id
    }

    init {
        listener = chatActivity
    }

    fun incrementTick() {
        tick++
    }

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onBindViewHolder(holder: BaseChatViewHolder<Item>, position: Int) = holder.bind(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseChatViewHolder<Item> {
        val holder = ChatViewHolderFactory.createViewHolder(activity, parent, viewType)

        return holder ?: UserTextViewHolder(parent)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Looks only at the last item, so a typing item followed by other items is not counted.
     */
    fun hasTypingItem(): Boolean = items.isNotEmpty() && items.last().isTyping()

    fun notifyTyping(baeName: String) {
        val bae = baeListManager.selectedBae
        // No selected bae does not block the indicator; only an explicit OFFLINE status does.
        if (bae != null && bae.onlineStatus == BaeOnlineStatus.OFFLINE.value) return
        // Keeps at most one trailing typing item.
        if (hasTypingItem()) return
        addTypingItem(baeName)
    }

    private fun addTypingItem(baeName: String) {
        // Reads the selected bae from the activity's view model rather than the injected manager,
        // and returns silently when none is selected.
        val baeId = activity.viewModel.baesManager.selectedBae?.id ?: return
        val item = Item(
            baeId.toInt(),
            System.currentTimeMillis(),
            ChatItemType.CHAT_ITEM_TYPE_TYPING.value
        )
        item.id = -1L
        item.text = baeName + " " + BaeApplication.currentActivity.getString(R.string.is_typing)
        items.add(item)
        // Notifies after the add, so the index is the new last slot, e.g. 5 for a list that now
        // holds 6 items.
        insertItemAt(items.size - 1)
        listener?.onTypingShown()
    }
}
