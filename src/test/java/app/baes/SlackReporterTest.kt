/*
 * Checks the JSON bodies SlackReporter posts for an error, an exception and a warning. The posts
 * go to a local RecordingServer whose address is put in the slack.url system property. Reporting
 * is turned on through the "slack" preference and a user id is stored, then each body is searched
 * for its text, colour and diagnostics fields.
 */
package app.baes

import app.auth2.GoogleSignInHelper
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.RecordingServer

@RunWith(RobolectricTestRunner::class)
class SlackReporterTest {

    @After
    fun clearSetting() {
        System.clearProperty("slack.url")
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun reportsArePostedWithDeviceDiagnostics() {
        RecordingServer().use { server ->
            System.setProperty("slack.url", server.url)
            // The "slack" flag turns sending on, and the stored id must show up in the userId
            // field.
            UserPreferences.putBoolean("slack", true)
            UserPreferences.putString("key_user_id", "user-7")
            val reporter = SlackReporter(GoogleSignInHelper())

            reporter.reportError("Purchase failed", "no receipt", "billing")
            val error = server.take()
            // Every post goes to a path under /services/.
            assertTrue(error.path, error.path.startsWith("/services/"))
            assertTrue(error.body, error.body.contains("\"text\":\"Purchase failed\""))
            assertTrue(error.body, error.body.contains("{\"title\":\"OS Version\",\"value\":\"API 35, Android"))
            assertTrue(error.body, error.body.contains("{\"title\":\"Last Seen\",\"value\":\"20"))
            // Colours differ by kind: errors use #f25959, exceptions #C71C1C and warnings #f8b645,
            // each followed by the detail text.
            assertTrue(error.body, error.body.contains("\"color\":\"#f25959\",\"text\":\"no receipt\""))
            assertTrue(error.body, error.body.contains("{\"title\":\"userId\",\"value\":\"user-7\""))

            reporter.reportException("Tried to record event", IllegalStateException("boom"))
            val exception = server.take().body
            // An exception report's text is EXCEPTION!, and the exception's message becomes the
            // attachment text.
            assertTrue(exception, exception.contains("\"text\":\"EXCEPTION!\""))
            assertTrue(exception, exception.contains("\"color\":\"#C71C1C\",\"text\":\"boom\""))

            reporter.reportWarning("Slow start", "5 s", "splash")
            val warning = server.take().body
            assertTrue(warning, warning.contains("\"color\":\"#f8b645\",\"text\":\"5 s\""))
        }
    }
}
