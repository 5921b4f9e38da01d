/*
 * Finds and moves a chapter's position using the bookmark flags on its conversation entries.
 * currentConversationEntry is the single lookup that all the same-shaped aliases forward to.
 * setCurrentConversationEntry moves the flag, and resetChapter clears all played state and puts
 * the flag back on the first entry.
 */
package extensions

import app.model2.ProgressState
import com.sylavik.entities.ChapterEntry
import com.sylavik.entities.ConversationEntry

/**
 * Where a chapter stands: the entry being played carries the `bookmark` flag; a chapter with no
 * bookmarked entry has not started and stands at its first entry.
 */
object ChapterConverter {

    /**
     * If several entries carry the flag, the first one wins. A null list also falls back to
     * firstConversationEntry, which may itself be null.
     */
    fun currentConversationEntry(chapter: ChapterEntry): ConversationEntry? =
        chapter.conversationEntryList?.firstOrNull { it.bookmark } ?: chapter.firstConversationEntry

    fun currentEntry(chapter: ChapterEntry): ConversationEntry? = currentConversationEntry(chapter)

    fun pendingEntry(chapter: ChapterEntry): ConversationEntry? = currentConversationEntry(chapter)

    fun conversationEntry(chapter: ChapterEntry): ConversationEntry? = currentConversationEntry(chapter)

    fun storyConversationEntry(chapter: ChapterEntry): ConversationEntry? = currentConversationEntry(chapter)

    fun toConversationEntry(chapter: ChapterEntry): ConversationEntry? = currentConversationEntry(chapter)

    fun convert(chapter: ChapterEntry): ConversationEntry? = currentConversationEntry(chapter)

    /**
     * Matching is by id only, so a null list or an unknown id gives null.
     */
    fun findConversationEntry(chapter: ChapterEntry, id: Int): ConversationEntry? =
        chapter.conversationEntryList?.firstOrNull { it.id == id }

    fun entryAt(chapter: ChapterEntry, id: Int): ConversationEntry? = findConversationEntry(chapter, id)

    /** Moves the bookmark to the entry (by id); an availability mark on another entry is dropped. */
    fun setCurrentConversationEntry(chapter: ChapterEntry, entry: ConversationEntry) {
        chapter.conversationEntryList?.forEach {
            // Every entry that shares the target's id gets the flag, so duplicate ids all end up
            // bookmarked.
            it.bookmark = it.id == entry.id
            if (!it.bookmark) it.availabilityBookmark = false
        }
        // The flag is also set on the given object, so it is marked even when it is not one of the
        // list's own instances.
        entry.bookmark = true
    }

    fun setCurrentEntry(chapter: ChapterEntry, entry: ConversationEntry) = setCurrentConversationEntry(chapter, entry)

    /** Plays the chapter again from its first entry: nothing said, asked, answered or waited on. */
    fun resetChapter(chapter: ChapterEntry) {
        chapter.finished = false
        chapter.conversationEntryList?.forEach { entry ->
            entry.bookmark = false
            entry.availabilityBookmark = false
            entry.status?.timeSaid = 0
            entry.transitions?.forEach { it.timeSaid = 0 }
            entry.hangOn?.state = ProgressState.NOT_STARTED.value
            entry.interaction?.let { interaction ->
                interaction.answer?.let { answer ->
                    interaction.metadata?.interactionReactions(answer)?.forEach { it.timeSaid = 0 }
                    interaction.metadata?.hangOn(answer)?.state = ProgressState.NOT_STARTED.value
                }
                interaction.answer = null
                interaction.timeSaid = 0
            }
        }
        chapter.firstConversationEntry?.bookmark = true
    }
}
