package extensions

import app.model2.ProgressState
import checks.BaeEntryChecks
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.BaeEntry
import com.sylavik.entities.ChapterEntry
import com.sylavik.entities.ConversationEntry

/**
 * Where a chapter stands: the entry being played carries the `bookmark` flag; a chapter with no
 * bookmarked entry has not started and stands at its first entry.
 */
object ChapterConverter {

    fun currentConversationEntry(chapter: ChapterEntry): ConversationEntry? =
        chapter.conversationEntryList?.firstOrNull { it.bookmark } ?: chapter.firstConversationEntry

    fun currentEntry(chapter: ChapterEntry): ConversationEntry? = currentConversationEntry(chapter)

    fun pendingEntry(chapter: ChapterEntry): ConversationEntry? = currentConversationEntry(chapter)

    fun conversationEntry(chapter: ChapterEntry): ConversationEntry? = currentConversationEntry(chapter)

    fun storyConversationEntry(chapter: ChapterEntry): ConversationEntry? = currentConversationEntry(chapter)

    fun toConversationEntry(chapter: ChapterEntry): ConversationEntry? = currentConversationEntry(chapter)

    fun convert(chapter: ChapterEntry): ConversationEntry? = currentConversationEntry(chapter)

    fun findConversationEntry(chapter: ChapterEntry, id: Int): ConversationEntry? =
        chapter.conversationEntryList?.firstOrNull { it.id == id }

    fun entryAt(chapter: ChapterEntry, id: Int): ConversationEntry? = findConversationEntry(chapter, id)

    /** Moves the bookmark to the entry (by id); an availability mark on another entry is dropped. */
    fun setCurrentConversationEntry(chapter: ChapterEntry, entry: ConversationEntry) {
        chapter.conversationEntryList?.forEach {
            it.bookmark = it.id == entry.id
            if (!it.bookmark) it.availabilityBookmark = false
        }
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

fun ChapterEntry.currentConversationEntry(): ConversationEntry? = ChapterConverter.currentConversationEntry(this)

fun ChapterEntry.conversationEntryAt(id: Int): ConversationEntry? = ChapterConverter.findConversationEntry(this, id)

fun ChapterEntry.bookmarkedConversationEntry(): ConversationEntry? = conversationEntryList?.firstOrNull { it.bookmark }

/** Started: one of its entries holds the bookmark. */
fun ChapterEntry.isInProgress(): Boolean = bookmarkedConversationEntry() != null

fun ChapterEntry.startFrom(entry: ConversationEntry) = ChapterConverter.setCurrentConversationEntry(this, entry)

/** The entry a hang-on made available becomes the current one, marked as such. */
fun ChapterEntry.markAvailable(entry: ConversationEntry) {
    startFrom(entry)
    conversationEntryList?.firstOrNull { it.id == entry.id }?.availabilityBookmark = true
}

/** What the bae says next in this chapter, for the reminder notification. */
fun ChapterEntry.reminderText(): String {
    val entry = currentConversationEntry() ?: return ""
    val transition = entry.getFirstUnfinishedTransition(null)
    if (transition != null && BaeEntryChecks.isText(transition)) {
        return runCatching { transition.text }.getOrDefault("")
    }
    return entry.unaskedInteractionText() ?: ""
}

/** Not said yet, and its conditions (if any) are met for the bae. */
fun BaeEntry.isPending(details: BaeDetails): Boolean = timeSaid == 0L && BaeEntryChecks.isAvailableFor(this, details)
