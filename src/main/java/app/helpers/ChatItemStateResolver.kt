/*
 * Returns the next delivery state of a chat item, treating a missing state as NOT_SENT and capping
 * the result at SEEN.
 */
package app.helpers

import app.model2.MessageStatus
import com.sylavik.entities.chat.Item

/** A user's message moves one step at a time: not sent, sent, received, seen; seen stays seen. */
object ChatItemStateResolver {
    fun resolveState(item: Item): Int {
        val state = item.state ?: MessageStatus.NOT_SENT.value
        return if (state < MessageStatus.SEEN.value) state + 1 else MessageStatus.SEEN.value
    }
}
