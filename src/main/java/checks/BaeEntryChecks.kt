/*
 * Stateless predicates over one BaeEntry. Each media check tests a single field for null, and
 * isText holds only when all six are null; hasImage and typingDelay build on isText.
 * isAvailableFor returns false for an entry with conditions when details or its userRelations is
 * null. isExpired is false for a timeSaid of 0 or below and for one in the future.
 */
package checks

import com.sylavik.entities.BaeDetails
import com.sylavik.entities.BaeEntry

/**
 * Predicates on a story line (BaeEntry): which kind of message it is and whether it may be said now.
 */
object BaeEntryChecks {
    /**
     * A null condition list and an empty one both count as having no conditions.
     */
    fun hasConditions(entry: BaeEntry): Boolean = !entry.conditions.isNullOrEmpty()

    fun hasKeys(entry: BaeEntry): Boolean = !entry.keys.isNullOrEmpty()

    /** An entry with conditions is available only when the user's relations meet them. */
    fun isAvailableFor(entry: BaeEntry, details: BaeDetails?): Boolean =
        !hasConditions(entry) || details?.userRelations?.conditionsMet(entry.conditions) == true

    /** Already said: its time lies in the past. */
    fun isExpired(entry: BaeEntry): Boolean = entry.timeSaid in 1 until System.currentTimeMillis()

    fun isImage(entry: BaeEntry): Boolean = entry.imageId != null

    /** Said through ChatItemMapper: any media line, or a text line that brings a profile picture. */
    fun hasImage(entry: BaeEntry): Boolean = !isText(entry) || entry.profilePicId != null

    fun isImageLink(entry: BaeEntry): Boolean = entry.linkImage != null

    fun isLink(entry: BaeEntry): Boolean = entry.linkId != null

    fun isVoice(entry: BaeEntry): Boolean = entry.voiceId != null

    fun isVideo(entry: BaeEntry): Boolean = entry.videoId != null

    fun isLocation(entry: BaeEntry): Boolean = entry.location != null

    fun isText(entry: BaeEntry): Boolean = !isImage(entry) && !isImageLink(entry) && !isLink(entry)
        && !isVoice(entry) && !isVideo(entry) && !isLocation(entry)

    /** Typing time before a line appears: 40 ms a character, from 1 to 4 seconds; media take 1.5 s. */
    fun typingDelay(entry: BaeEntry, details: BaeDetails?): Long {
        if (!isText(entry)) return 1500L
        // If reading the text throws, its length counts as 0 and the delay comes out at 1000 ms.
        val length = runCatching { entry.text.length }.getOrDefault(0)
        // For example, 10 characters give 400 ms, raised to 1000; 50 give 2000; 200 give 8000, cut
        // to 4000.
        return (length * 40L).coerceIn(1000L, 4000L)
    }
}
