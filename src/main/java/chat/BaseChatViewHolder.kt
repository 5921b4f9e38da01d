/*
 * Subclasses bind one item type T and take three shared things from this base: the media listener,
 * the time formatter and the selected bae. The selected bae is looked up again on every read
 * rather than kept.
 */
package chat

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.baes.BaeListManager
import com.sylavik.entities.BaeDetails
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.adapters.ChatMediaCallbacks

/**
 * Base of the chat rows: binds one item of the selected bae's chat, reaches the chat screen through
 * its media callbacks and formats the time of each message as hours and minutes.
 */
abstract class BaseChatViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView), KoinComponent {
    /**
     * Koin resolves this on first use, not when the row is created.
     */
    private val baeListManager: BaeListManager by inject()

    var listener: ChatMediaCallbacks? = null
        private set

    /**
     * HH:mm is 24-hour, so 1:05 pm shows as 13:05; each row has its own formatter, using the
     * locale that was current when the row was built.
     */
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    /** The bae whose chat is shown. */
    val baeDetails: BaeDetails?
        get() = baeListManager.selectedBae

    abstract fun bind(chatItem: T)

    /** The chat screen implements the media callbacks; the factory attaches it to each new row. */
    fun attachActivity(activity: Activity) {
        // An activity that is not a ChatMediaCallbacks leaves the listener null instead of
        // throwing.
        listener = activity as? ChatMediaCallbacks
    }
}
