package app.baes

import com.sylavik.entities.ChapterEntry
import com.sylavik.entities.HangOn

/**
 * Finds the hang-on (a pause in the story) that a chapter is in: the last entry's hang-on that has
 * started, the one for the given answer first, else the one before the entry's transitions.
 */
class HangOnResolver {

    fun getHangOn(chapter: ChapterEntry?): HangOn? {
        return chapter?.conversationEntryList
            ?.mapNotNull { entry -> (entry.hangOnForAnswer() ?: entry.hangOn)?.takeIf { !it.isNotStarted } }
            ?.lastOrNull()
    }

    fun resolveHangOnFallback(chapter: ChapterEntry?): HangOn? = getHangOn(chapter)
}
