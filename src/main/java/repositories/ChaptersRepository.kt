/*
 * Chapters come from the database first. A chapter not yet stored is parsed from the bae's cached
 * plot and stored on the way out, so every later load finds it in the database.
 */
package repositories

import app.cache.SecureCache
import app.converters.ConversationListConverter
import com.google.gson.reflect.TypeToken
import com.sylavik.entities.ChapterEntry
import com.sylavik.repository.BaeDatabase

/**
 * The chapters of each bae as played on the device. A chapter not stored yet is taken from the
 * bae's story (the `plot` list kept in SecureCache) and stored, so its progress is kept from then on.
 */
class ChaptersRepository(private val database: BaeDatabase, private val secureCache: SecureCache) {

    /**
     * A stored row wins. Otherwise the plot entry whose id equals index is saved and returned.
     * Null comes back when neither has it: for example, index 9 against a plot whose ids run from
     * 1 to 8.
     */
    fun loadChapter(baeId: Int, index: Int): ChapterEntry? =
        database.chaptersDao().getChapter(baeId, index)
            ?: storyChapters(baeId).firstOrNull { it.id == index }?.also { saveChapter(it) }

    /**
     * A null baeId gives null without touching the database or the cache.
     */
    fun findChapter(baeId: Int?, index: Int): ChapterEntry? = baeId?.let { loadChapter(it, index) }

    fun saveChapter(chapter: ChapterEntry?) {
        chapter?.let { database.chaptersDao().insert(it) }
    }

    fun save(chapter: ChapterEntry?) = saveChapter(chapter)

    fun clear() = database.chaptersDao().deleteAll()

    /** The bae's chapter list, parsed with the Gson that reads the entries' interactions and locations. */
    private fun storyChapters(baeId: Int): List<ChapterEntry> {
        // A missing cache entry or an absent plot yields an empty list, so loadChapter then
        // returns null.
        val plot = secureCache.loadEntry(baeId)?.plot ?: return emptyList()
        val type = object : TypeToken<ArrayList<ChapterEntry>>() {}.type
        // The plot's string form is parsed as JSON, and a null parse result also becomes an empty
        // list.
        return ConversationListConverter.getGson().fromJson<List<ChapterEntry>>(plot.toString(), type) ?: emptyList()
    }
}
