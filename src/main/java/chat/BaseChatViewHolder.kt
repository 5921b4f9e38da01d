package chat

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.core.component.KoinComponent
import ui.adapters.ChatMediaCallbacks

/**
 * Base of the chat rows: binds one item, reaches the chat screen through its media callbacks and
 * formats the time of each message as hours and minutes.
 */
abstract class BaseChatViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView), KoinComponent {

    var listener: ChatMediaCallbacks? = null
        private set

    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    abstract fun bind(chatItem: T)

    /** The chat screen implements the media callbacks; the factory attaches it to each new row. */
    fun attachActivity(activity: Activity) {
        listener = activity as? ChatMediaCallbacks
    }
}
