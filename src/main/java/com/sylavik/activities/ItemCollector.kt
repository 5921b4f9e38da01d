/*
 * Collects chat items from a flow into the activity's adapter list and notifies the adapter of
 * each change, skipping null emissions. An item replaces a trailing typing indicator, overwrites
 * the last item when ids match, or is appended; replacement and appending also add a conversation
 * item for the current chapter, while id-matched overwrites do not.
 */
package com.sylavik.activities

import com.sylavik.entities.chat.Item
import kotlinx.coroutines.flow.FlowCollector
import extensions.ChapterConverter

internal class ItemCollector(private val activity: ChatActivity) : FlowCollector<Item?> {
    override suspend fun emit(value: Item?) = collect(value)

    suspend fun collect(it: Item?) {
        if (it == null) return

        // The branch removes the final position, so it relies on the typing item being last in the
        // list.
        if (activity.chatAdapter.hasTypingItem()) {
            // Replace the typing indicator with the received item
            activity.chatAdapter.items.removeAt(activity.chatAdapter.items.size - 1)
            activity.chatAdapter.items.add(it)
            // Removing then adding keeps the size unchanged, so the last position is reported as
            // changed rather than removed and inserted.
            activity.chatAdapter.notifyItemChanged(activity.chatAdapter.items.size - 1)
            activity.viewModel.currentChapter?.let { chapter ->
                ChapterConverter.toConversationEntry(chapter)?.let{ entry ->
                    addConversationItem(
                        activity,
                        it,
                        entry,
                        activity.viewModel.conversationGenerator.isAutoDelay()
                    )
                }
            }
        } else {
            // A matching id is an update of an item already shown: with items [a(id 5)] and an
            // incoming id 5, index 0 is replaced and no conversation item is added.
            if (activity.chatAdapter.items.isNotEmpty() && (activity.chatAdapter.items.last().id == it.id)) {
                val position = activity.chatAdapter.items.size - 1
                activity.chatAdapter.items[position] = it
                activity.chatAdapter.notifyItemChanged(position)
            } else {
                activity.chatAdapter.items.add(it)
                // indexOf returns the first element equal to the item; when no earlier equal item
                // exists that is size - 1.
                val position = activity.chatAdapter.items.indexOf(it)
                activity.chatAdapter.notifyItemInserted(position)
                activity.viewModel.currentChapter?.let { chapter ->
                    ChapterConverter.toConversationEntry(chapter)?.let { entry ->
                        addConversationItem(
                            activity,
                            it,
                            entry,
                            activity.viewModel.conversationGenerator.isAutoDelay()
                        )
                    }
                }
            }
        }
    }
}
