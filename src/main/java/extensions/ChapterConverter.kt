package extensions

import com.sylavik.entities.ChapterEntry
import com.sylavik.entities.ConversationEntry

/**
 * The chapter's current conversation entry: the one whose bookmark is set, or the chapter's first
 * entry while none is bookmarked. Moving on bookmarks the next entry, so the place survives in the
 * stored chapter.
 */
object ChapterConverter {
    fun currentConversationEntry(chapter: ChapterEntry): ConversationEntry? =
        chapter.conversationEntryList?.firstOrNull { it.bookmark } ?: chapter.firstConversationEntry

    fun setCurrentConversationEntry(chapter: ChapterEntry, entry: ConversationEntry) {
        chapter.conversationEntryList?.forEach { it.bookmark = it.id == entry.id }
        entry.bookmark = true
    }

    fun findConversationEntry(chapter: ChapterEntry, id: Int): ConversationEntry? =
        chapter.conversationEntryList?.firstOrNull { it.id == id }

    /** Back to the chapter's start: no entry bookmarked. */
    fun resetChapter(chapter: ChapterEntry) {
        chapter.conversationEntryList?.forEach { it.bookmark = false }
    }

    fun conversationEntry(chapter: ChapterEntry) = currentConversationEntry(chapter)
    fun currentEntry(chapter: ChapterEntry) = currentConversationEntry(chapter)
    fun pendingEntry(chapter: ChapterEntry) = currentConversationEntry(chapter)
    fun storyConversationEntry(chapter: ChapterEntry) = currentConversationEntry(chapter)
    fun toConversationEntry(chapter: ChapterEntry) = currentConversationEntry(chapter)
    fun convert(chapter: ChapterEntry) = currentConversationEntry(chapter)
    fun entryAt(chapter: ChapterEntry, id: Int) = findConversationEntry(chapter, id)
    fun setCurrentEntry(chapter: ChapterEntry, entry: ConversationEntry) = setCurrentConversationEntry(chapter, entry)
}
