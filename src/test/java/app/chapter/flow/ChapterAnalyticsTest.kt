/*
 * Checks that ChapterAnalytics sends an answered entry to Amplitude through BaeAnalytics and
 * AnalyticsTracker. It also checks that each reported entry is appended to the analysis_entries
 * list in UserPreferences. A chapter with id 2 whose only entry has id 5 supplies the numbers in
 * the names.
 */
package app.chapter.flow

import analytics2.AnalyticsTracker
import analytics2.BaeAnalytics
import app.auth2.GoogleSignInHelper
import app.baes.SlackReporter
import app.baes.UserPreferences
import com.google.firebase.FirebaseApp
import com.sylavik.entities.ChapterEntry
import com.sylavik.entities.ConversationEntry
import keystore.AndroidKeyStoreProvider
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChapterAnalyticsTest {

    @After
    fun clearFirebase() {
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun answerGoesToTheTrackerAndStaysInTheStoredList() {
        AndroidKeyStoreProvider.install()
        val tracker = AnalyticsTracker(SlackReporter(GoogleSignInHelper()))
        val chapter = ChapterEntry().apply {
            id = 2
            conversationEntryList = listOf(ConversationEntry().apply { id = 5 })
        }
        // The event name joins the bae name, C2 from the chapter id, E5 from its entry's id, and
        // the entry type.
        ChapterAnalytics(BaeAnalytics(tracker)).reportEntryChoiceAnswer("Emma", chapter, "Image", "Yes")
        val amplitude = com.amplitude.api.Amplitude.getInstance()
        assertEquals("Emma C2 E5 Image", amplitude.eventNames.last())
        assertEquals("Yes", amplitude.eventProperties.last().getString("Answer"))

        // The next start reads the stored list back, with each entry's own fields, and adds to it.
        ChapterAnalytics(BaeAnalytics(tracker)).reportEntryType("Emma", chapter, "S")
        // The stored JSON array keeps both reports in order, the answer first and the type second,
        // each with its own fields.
        val stored = JSONArray(UserPreferences.getString("analysis_entries"))
        assertEquals(2, stored.length())
        assertEquals("Yes", stored.getJSONObject(0).getString("answer"))
        assertEquals("S", stored.getJSONObject(1).getString("type"))
    }
}
