/*
 * Drives one AnalyticsTracker through its keys, user id, level and one event with a parameter.
 * Then it checks what each analytics SDK recorded, including Amplitude, Mixpanel, Firebase and
 * AppEventsLogger. A second tracker then shows that the keys the first one stored are found again,
 * and that it logs without any setup of its own.
 */
package analytics2

import android.os.Bundle
import app.auth2.GoogleSignInHelper
import app.baes.SlackReporter
import com.cyvazo.sdk.smartlook.di.ComponentRegistry
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.FirebaseApp
import keystore.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerTest {

    @After
    fun clearFirebase() {
        // Firebase app instances are static, so they are cleared after each test to keep this
        // setup out of the next one.
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun eventsAndUserPropertiesReachEverySdkAndStoredKeysComeBack() {
        AndroidKeyStoreProvider.install()
        val context = RuntimeEnvironment.getApplication()
        val tracker = AnalyticsTracker(SlackReporter(GoogleSignInHelper()))
        tracker.setAmplitudeKey("amp-key")
        tracker.initMixpanel("mp-key", "sender-1")
        tracker.setUserId("user-7")
        tracker.setLevel(3)
        tracker.logEventWithBundle("Tap: Chat Open", Bundle().apply { putString("Bae Name", "Emma") })

        val amplitude = com.amplitude.api.Amplitude.getInstance()
        assertEquals("amp-key", amplitude.apiKey)
        assertEquals("Tap: Chat Open", amplitude.eventNames.last())
        assertEquals("Emma", amplitude.eventProperties.last().getString("Bae Name"))
        // setLevel(3) reaches Amplitude as an int user property, while Firebase and
        // AppEventsLogger receive the string "3".
        assertEquals(3, amplitude.userProperties.getInt("Level"))
        assertEquals("user-7", amplitude.userId)
        val mixpanel = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(context, "mp-key")
        assertEquals("Tap: Chat Open", mixpanel.eventNames.last())
        assertEquals("user-7", mixpanel.getPeople().properties["BaeStoryMixpanelId"])
        val firebase = FirebaseAnalytics.getInstance(context)
        // Firebase gets the name with ": " and " " each replaced by one underscore, so "Tap: Chat
        // Open" becomes "Tap_Chat_Open".
        assertEquals("Tap_Chat_Open", firebase.eventNames.last())
        assertEquals("3", firebase.userProperties["Level"])
        // The same user id reaches Firebase, AppEventsLogger and ComponentRegistry, as the
        // assertions below also check.
        assertEquals("user-7", firebase.userId)
        assertEquals("user-7", AppEventsLogger.userId)
        assertEquals("3", AppEventsLogger.userProperties.last().getString("Level"))
        assertEquals("Tap: Chat Open", o2.b_2.eventNames.last())
        assertEquals("Emma", o2.b_2.eventParams.last()["Bae Name"])
        assertEquals("user-7", ComponentRegistry.userId)

        // A tracker made later (the next start) finds the keys the first one stored.
        val next = AnalyticsTracker(SlackReporter(GoogleSignInHelper()))
        // The Amplitude key is read from the new tracker's preferences under "amplitude", where
        // the first tracker stored it.
        assertEquals("amp-key", next.getPreferences().getString("amplitude", ""))
        next.logEvent("Splash")
        // initMixpanel was never called on the new tracker, yet its event still reaches the
        // Mixpanel instance for "mp-key".
        assertEquals("Splash", mixpanel.eventNames.last())
    }
}
