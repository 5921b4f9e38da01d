/*
 * Extension wrappers over ChapterConverter for chapters, plus progress, availability and reminder
 * checks that read the bookmark flags and a BaeEntry's timeSaid.
 */
package extensions

import checks.BaeEntryChecks
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.BaeEntry
import com.sylavik.entities.ChapterEntry
import com.sylavik.entities.ConversationEntry

/** The chat screen's names for ChapterConverter's bookkeeping of where a chapter stands. */
fun ChapterEntry.currentConversationEntry(): ConversationEntry? = ChapterConverter.currentConversationEntry(this)

/**
 * Searches by id only; the bookmark is not consulted.
 */
fun ChapterEntry.conversationEntryAt(id: Int): ConversationEntry? = ChapterConverter.findConversationEntry(this, id)

/**
 * Moves the bookmark to the given entry and clears the availability marks on every other entry.
 */
fun ChapterEntry.startFrom(entry: ConversationEntry) = ChapterConverter.setCurrentConversationEntry(this, entry)

fun ChapterEntry.bookmarkedConversationEntry(): ConversationEntry? = currentConversationEntry()

/** Started (an entry is bookmarked) and not finished. */
fun ChapterEntry.isInProgress(): Boolean = !finished && conversationEntryList?.any { it.bookmark } == true

/** A hang-on made this entry available ahead of the story's order. */
fun ChapterEntry.markAvailable(entry: ConversationEntry) {
    // Only sets the flag; the next startFrom clears it on every entry except the new current one.
    entry.availabilityBookmark = true
}

/** The question the bae is waiting on, for the reminder notification; "" when there is none. */
fun ChapterEntry.reminderText(): String = currentConversationEntry()?.interaction?.metadata?.interactionText() ?: ""

/** Not yet said, and its conditions (if any) are met for this bae. */
fun BaeEntry.isPending(bae: BaeDetails?): Boolean = timeSaid == 0L && BaeEntryChecks.isAvailableFor(this, bae)
