/*
 * Checks that leaving BaseActivity posts a BACKGROUND analytics event only when the app stays
 * away. A resume within half a second cancels the event, while a pause that lasts sends it. The
 * analytics URL points at a RecordingServer, the signed-in user comes from GoogleSignInHelper's
 * listener, and the tracker gets its key before the activity starts. The property and the Firebase
 * instances are cleared after the test.
 */
package com.sylavik

import analytics2.AnalyticsTracker
import app.auth2.GoogleSignInHelper
import app.baes.SlackReporter
import app.chat.BaseActivity
import app.model.UserSession
import com.sylavik.entities.Visit
import keystore.AndroidKeyStoreProvider
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import support.RecordingServer

@RunWith(RobolectricTestRunner::class)
class BackgroundEventTest {

    @After
    fun clearSetting() {
        System.clearProperty("amplitude.url")
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun backgroundEventIsPostedTwoSecondsAfterLeavingButNotOnAQuickReturn() {
        // use closes the server when the block ends, even on failure.
        RecordingServer().use { server ->
            System.setProperty("amplitude.url", server.url)
            AndroidKeyStoreProvider.install()
            // The tracker and sign-in singles, as app.di's appModule defines them.
            loadKoinModules(module {
                single { GoogleSignInHelper() }
                single { SlackReporter(get()) }
                single { AnalyticsTracker(get()) }
            })
            val koin = GlobalContext.get()
            // The third argument, token-7, is what the event carries as user_id.
            koin.get<GoogleSignInHelper>().listener = UserSession("uid-7", "Dana", "token-7", "dana@example.com",
                arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), false, false, Visit(), mutableMapOf())
            koin.get<AnalyticsTracker>().setAmplitudeKey("amp-key")
            val screen = Robolectric.buildActivity(BaseActivity::class.java).setup()

            // Paused for 500 ms, resumed, then 2.5 s more with no request: the quick return
            // cancelled the event due two seconds after leaving.
            screen.pause()
            Thread.sleep(500)
            screen.resume()
            Thread.sleep(2500)
            assertTrue(server.requests.isEmpty())

            screen.pause()
            // This pause lasts, so a request is expected and its body is checked.
            val request = server.take()
            assertEquals("/2/httpapi", request.path)
            assertTrue(request.body, request.body.startsWith("""{"api_key":"amp-key","events":{"user_id":"token-7","event_type":"BACKGROUND","""))
            assertTrue(request.body, request.body.contains(""""os_version":"15""""))
        }
    }
}
