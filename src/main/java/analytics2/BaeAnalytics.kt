/*
 * Records story-progress analytics in two places at once. Most logging methods build a typed
 * entry, append it to an in-memory list and save the whole list as JSON under "analysis_entries".
 * They then send the same fields in a Bundle to the tracker, using the entry's own event name. The
 * constructor reloads the saved list, so entries from earlier sessions stay in the list.
 * End-screen and chapter-completion events skip the list and go to the tracker only; chapter
 * completion also uses a per-name start time kept in preferences.
 */
package analytics2

import android.os.Bundle
import app.adapters.TypedEntryDeserializer
import app.analysis.AnalysisEntry
import app.analysis.entries.EventEntry
import app.analysis.entries.GenericEntry
import app.analysis.entries.PlaceEntry
import app.analysis.entries.ProfileEntry
import app.analysis.entries.SpecialEntry
import app.analysis.entries.StoryEntry
import app.baes.UserPreferences
import app.json.JsonCodec
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.sylavik.entities.BaeDetails
import java.util.concurrent.TimeUnit

class BaeAnalytics(private val analyticsUtil: AnalyticsTracker) {

    /**
     * Holds every recorded entry, including any restored at construction; the init block replaces
     * this list wholesale when saved data exists.
     */
    private var entries: MutableList<AnalysisEntry> = mutableListOf()

    // Type token for the persisted list of analysis entries
    class EntryListType : TypeToken<List<AnalysisEntry>>()

    init {
        val entriesString = UserPreferences.getString("analysis_entries")
        // An empty stored string means nothing was saved, so the list stays the fresh empty one.
        if (entriesString.isNotEmpty()) {
            val listType = EntryListType().getType()
            // The deserializer is registered for AnalysisEntry so each element of the list is
            // built by TypedEntryDeserializer; saving uses JsonCodec instead, so the two must keep
            // agreeing on the stored format.
            entries =
                GsonBuilder().registerTypeAdapter(AnalysisEntry::class.java, TypedEntryDeserializer())
                    .create().fromJson(entriesString, listType)
        }
    }

    /**
     * Each addition rewrites the whole list to preferences, so the cost of every log call grows
     * with the number of stored entries.
     */
    private fun addEntry(entry: AnalysisEntry) {
        entries.add(entry)
        saveEntries()
    }

    private fun saveEntries() {
        val json = JsonCodec.instance.toJson(entries)
        UserPreferences.putString("analysis_entries", json)
    }

    fun logEntry(baeName: String, chapter: String, entry: String, type: String) {
        val analysisEntry = StoryEntry(baeName, chapter, entry, type)
        addEntry(analysisEntry)
        val b = Bundle()
        b.putString("BaeName", baeName)
        b.putString("Type", type)
        b.putString("Entry", entry)
        b.putString("Chapter", chapter)
        // The event name is taken from the entry object rather than built here; the bundle carries
        // the raw fields under fixed keys.
        analyticsUtil.logEventWithBundle(analysisEntry.eventName, b)
    }

    fun logAnswer(
        baeName: String,
        chapter: String,
        entry: String,
        answer: String
    ) {
        // The type is fixed to "E" in both the entry and the bundle; logAnswerAe differs only by
        // using "AE".
        val analysisEntry = EventEntry(baeName, chapter, entry, "E", answer)
        addEntry(analysisEntry)

        val b = Bundle()
        b.putString("BaeName", baeName)
        b.putString("Answer", answer)
        b.putString("Type", "E")
        b.putString("Entry", entry)
        b.putString("Chapter", chapter)
        analyticsUtil.logEventWithBundle(analysisEntry.eventName, b)
    }

    fun logAnswerAe(baeName: String, chapter: String, entry: String, answer: String) {
        val analysisEntry = EventEntry(baeName, chapter, entry, "AE", answer)
        addEntry(analysisEntry)

        val b = Bundle()
        b.putString("BaeName", baeName)
        b.putString("Answer", answer)
        b.putString("Type", "AE")
        b.putString("Entry", entry)
        b.putString("Chapter", chapter)
        analyticsUtil.logEventWithBundle(analysisEntry.eventName, b)
    }

    /**
     * Not added to the stored entries; only the tracker receives it, with the Boolean answer
     * mapped to "Yes" or "No".
     */
    fun logBaeEndResponse(baeDetails: BaeDetails, answer: Boolean) {
        val bundle = Bundle()
        bundle.putString("Id", baeDetails.id.toString())
        bundle.putString("BaeName", baeDetails.name)
        bundle.putString("WantMore", if (answer) "Yes" else "No")
        analyticsUtil.logEventWithBundle("Bae End Response ", bundle)
    }

    fun logBaeEndShown(baeDetails: BaeDetails) {
        val bundle = Bundle()
        bundle.putString("Id", baeDetails.id.toString())
        bundle.putString("BaeName", baeDetails.name)
        analyticsUtil.logEventWithBundle("Bae End Shown", bundle)
    }

    fun logChapterCompleted(baeName: String, chapterId: String) {
        // Stays 0 when no chapter start time was stored, so the event is still sent with 0
        // minutes.
        var duration: Long = 0
        val currentTime = System.currentTimeMillis()
        val chapterKey = "$baeName-ChapterTime"
        val chapterStartTime = UserPreferences.getLong(chapterKey)
        // A stored value of -1 is treated as "no start recorded"; in that case the key is left
        // untouched.
        if (chapterStartTime != -1L) {
            // Truncates to whole minutes, e.g. 150000 ms elapsed gives 2.
            duration = TimeUnit.MILLISECONDS.toMinutes(currentTime - chapterStartTime)
            // Clearing the key means a second completion without a new start time logs 0 minutes.
            UserPreferences.remove(chapterKey)
        }
        // For example, name "Ava" and chapterId "3" give the event name "Ava C3 Completed".
        val event = "$baeName C$chapterId Completed"
        val bundle = Bundle()
        bundle.putInt("minutes", duration.toInt())
        analyticsUtil.logEventWithBundle(event, bundle)
    }

    fun logEntryWithAnswer(
        baeName: String,
        chapter: String,
        entry: String,
        type: String,
        answer: String
    ) {
        // Same flow as logEntry, but PlaceEntry also keeps the answer and the bundle adds an
        // "Answer" key.
        val analysisEntry = PlaceEntry(baeName, chapter, entry, type, answer)
        addEntry(analysisEntry)
        val bundle = Bundle()
        bundle.putString("BaeName", baeName)
        bundle.putString("Type", type)
        bundle.putString("Answer", answer)
        bundle.putString("Entry", entry)
        bundle.putString("Chapter", chapter)
        analyticsUtil.logEventWithBundle(analysisEntry.eventName, bundle)
    }

    fun logPlainEntry(baeName: String, chapter: String, entry: String, type: String) {
        val analysisEntry = SpecialEntry(baeName, chapter, entry, type)
        addEntry(analysisEntry)
        val b = Bundle()
        b.putString("BaeName", baeName)
        b.putString("Type", type)
        b.putString("Entry", entry)
        b.putString("Chapter", chapter)
        analyticsUtil.logEventWithBundle(analysisEntry.eventName, b)
    }

    fun logAnswerEntry(
        baeName: String,
        chapter: String,
        entry: String,
        type: String,
        answer: String
    ) {
        // Same fields as logEntryWithAnswer, but recorded as a GenericEntry, so the event name
        // comes from that class.
        val analysisEntry = GenericEntry(baeName, chapter, entry, type, answer)
        addEntry(analysisEntry)
        val b = Bundle()
        b.putString("BaeName", baeName)
        b.putString("Type", type)
        b.putString("Answer", answer)
        b.putString("Entry", entry)
        b.putString("Chapter", chapter)
        analyticsUtil.logEventWithBundle(analysisEntry.eventName, b)
    }

    fun logEventEntry(baeName: String, chapter: String, entry: String, type: String) {
        val analysisEntry = ProfileEntry(baeName, chapter, entry, type)
        addEntry(analysisEntry)
        val b = Bundle()
        b.putString("BaeName", baeName)
        b.putString("Type", type)
        b.putString("Entry", entry)
        b.putString("Chapter", chapter)
        analyticsUtil.logEventWithBundle(analysisEntry.eventName, b)
    }

}
