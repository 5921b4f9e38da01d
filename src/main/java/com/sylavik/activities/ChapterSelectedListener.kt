/*
 * Handles a chapter choice: the entry becomes the view model's current chapter and goes to
 * answerEntry with the index currently held in the shared IntRef and the chat adapter, whose
 * completion lambda appends a conversation item built from the entry.
 */
package com.sylavik.activities

import com.sylavik.entities.ChapterEntry
import kotlin.jvm.internal.Ref
import extensions.ChapterConverter

internal class ChapterSelectedListener(
    private val activity: ChatActivity,
    private val chapterIndex: Ref.IntRef
) : (ChapterEntry?) -> Unit {
    fun onChapterSelected(entry: ChapterEntry?) {
        activity.viewModel.currentChapter = entry
        activity.viewModel.answerEntry(
            entry,
            chapterIndex.element,
            activity.chatAdapter
        ) {
            // A null entry, or one ChapterConverter turns into null, adds nothing; the anchor is
            // the adapter's last item, so last() throws if items is empty.
            entry?.let {
                ChapterConverter.toConversationEntry(it)?.let {
                    addConversationItem(
                        activity,
                        activity.chatAdapter.items.last(),
                        it,
                        activity.viewModel.conversationGenerator.isAutoDelay()
                    )
                }
            }
        }
    }

    override fun invoke(entry: ChapterEntry?) {
        onChapterSelected(entry)
    }
}
