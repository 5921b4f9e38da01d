/*
 * Checks that TypedEntryDeserializer rebuilds a stored list as the right AnalysisEntry subclasses.
 * The list is written with a plain Gson and read back through the AnalysisEntry type, so each
 * entry's class must come from its stored fields.
 */
package app.adapters

import app.analysis.AnalysisEntry
import app.analysis.entries.EventEntry
import app.analysis.entries.StoryEntry
import app.analysis.entries.UnknownEntry
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Test

class TypedEntryDeserializerTest {

    @Test
    fun readsStoredStepsBackByTheirType() {
        val stored = Gson().toJson(listOf(StoryEntry("Emma", "1", "2", "S"), EventEntry("Emma", "1", "3", "E", "Yes"),
            StoryEntry("Emma", "1", "4", "?")))
        val entries: List<AnalysisEntry> = GsonBuilder().registerTypeAdapter(AnalysisEntry::class.java, TypedEntryDeserializer())
            .create().fromJson(stored, object : TypeToken<List<AnalysisEntry>>() {}.type)

        // The third entry was written as a StoryEntry with type "?" but comes back as
        // UnknownEntry. The class is therefore chosen from the type value, and an unrecognised
        // type is kept rather than failing.
        assertEquals(listOf(StoryEntry::class.java, EventEntry::class.java, UnknownEntry::class.java), entries.map { it.javaClass })
        // eventName is the name, then C plus the chapter, E plus the entry, then the type: 1, 2
        // and "S" give "C1 E2 S".
        assertEquals("Emma C1 E2 S", entries[0].eventName)
        assertEquals("Yes", (entries[1] as EventEntry).answer)
    }
}
