/*
 * Runs the SDK end to end against a RecordingServer that answers its check call and receives its
 * uploads. start points the SDK at the server through a system property, sets it up on a fresh
 * activity and waits until the session may upload; stop undoes all of that. flushedEvents forces
 * an upload and returns the sent events after checking the key and user id, so each test only has
 * to trigger events and read them back from the server.
 */
package com.cyvazo.sdk.smartlook

import android.app.Activity
import android.app.Application
import android.view.MotionEvent
import android.widget.Button
import android.widget.LinearLayout
import com.cyvazo.sdk.smartlook.analytics.highlight.ViewHelper
import com.sylavik.R
import com.cyvazo.sdk.smartlook.di.ComponentRegistry
import com.cyvazo.sdk.smartlook.interceptors.model.InterceptedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.RecordingServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmartlookTest {
    private val server = RecordingServer()
    private lateinit var activity: Activity

    @Before
    fun start() {
        // The check reply names the server as writer host for both recording and analytics, so
        // uploads come back to it.
        server.body = """{"ok":true,"recording":{"ok":true,"writerHost":"${server.url}"},"analytics":{"ok":true,"writerHost":"${server.url}"},
            "options":{"storeGroup":"g","mobileFramerate":2,"mobileBitrate":1,"mobileTargetHeight":800,"maxRecordDuration":600,"mobileData":true},"consent":{}}"""
        System.setProperty("smartlook.url", server.url)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Smartlook.setup("sl-key", activity)
        Smartlook.setUserIdentifier("user-1")
        Smartlook.startRecording()
        // The first request the SDK makes is the check.
        assertEquals("/check", server.take().path)
        val sessions = ComponentRegistry.getSessionHandler()
        // Polls every 10 ms for up to five seconds, since the session becomes ready on another
        // thread; the assertion after the loop fails if time ran out.
        val deadline = System.currentTimeMillis() + 5000
        while (!sessions.canUpload() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(sessions.canUpload())
    }

    @After
    fun stop() {
        ComponentRegistry.getSessionHandler().stopRecording()
        server.close()
        // Clears the URL so later tests do not send to a closed server.
        System.clearProperty("smartlook.url")
    }

    private fun flushedEvents(): List<JSONObject> {
        // Flushes the current session's events; the next recorded request is that upload.
        ComponentRegistry.getEventTracker().flush(false, false, ComponentRegistry.getSessionHandler().getSessionName())
        val body = JSONObject(server.take().body)
        assertEquals("sl-key", body.getString("key"))
        assertEquals("user-1", body.getString("uid"))
        val events = body.getJSONArray("events")
        return (0 until events.length()).map { events.getJSONObject(it) }
    }

    private fun click(button: Button) {
        // Aims at the centre of the button's frame, e.g. a 200 by 100 frame at (0, 0) is hit at
        // (100, 50); only an ACTION_UP is dispatched.
        val frame = ViewHelper.getViewFrame(button)
        val x = (frame.x + frame.width / 2).toFloat()
        val y = (frame.y + frame.height / 2).toFloat()
        activity.window.callback.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun recordsScreenAndClicksWithGlobalPropertiesButNotSensitiveViews() {
        val layout = LinearLayout(activity)
        // The id reuses a resource whose entry name comes back as the click value.
        val plain = Button(activity).apply { id = R.id.smartlook_whitelisted_view }
        // The blacklist tag keeps this button's click out of the events.
        val secret = Button(activity).apply { setTag(R.id.smartlook_blacklisted_view, true) }
        layout.addView(plain, LinearLayout.LayoutParams(200, 100))
        layout.addView(secret, LinearLayout.LayoutParams(200, 100))
        activity.setContentView(layout)
        // Lets layout and the screen event run before the clicks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // The property goes as text into the props of later events; false means no earlier value
        // is kept over it.
        Smartlook.setGlobalEventProperty("Level", "3", false)

        click(plain)
        click(secret)
        val events = flushedEvents()

        val screen = events.first { it.getString("name") == "Screen" }
        assertEquals("url", screen.getString("type"))
        // The screen event names the plain Activity class as its page.
        assertEquals("Activity", screen.getString("pageUrl"))
        val clicks = events.filter { it.getString("type") == "click" }
        // Two buttons were clicked but one click is recorded, because the tagged one is hidden.
        assertEquals(1, clicks.size)
        assertEquals("smartlook_whitelisted_view", clicks[0].getString("value"))
        assertEquals("3", clicks[0].getJSONObject("props").getString("Level"))
    }

    @Test
    fun timedCustomRequestAndCrashEventsCarryTheirValues() {
        val tracker = ComponentRegistry.getEventTracker()
        // startTimedEvent returns the id that stopTimedEvent closes, which gives the event its
        // duration.
        val id = tracker.startTimedEvent("Chapter", JSONObject().put("Bae", "Emma"))!!
        tracker.stopTimedEvent(id)
        tracker.trackRequest(InterceptedRequest("http://127.0.0.1/x", "GET", 404, System.currentTimeMillis(), 15))
        tracker.trackCrash("java.lang.IllegalStateException: boom")

        val events = flushedEvents()
        val custom = events.first { it.getString("name") == "Chapter" }
        assertEquals("custom", custom.getString("type"))
        assertEquals("Emma", custom.getJSONObject("props").getString("Bae"))
        assertTrue(custom.getLong("duration") >= 0)
        val request = events.first { it.getString("type") == "request" }
        // A request event keeps the status code as its value and the 15 ms passed in as its
        // duration.
        assertEquals("404", request.getString("value"))
        assertEquals("http://127.0.0.1/x", request.getString("pageUrl"))
        assertEquals(15, request.getLong("duration"))
        val crash = events.first { it.getString("type") == "error" }
        assertEquals("java.lang.IllegalStateException: boom", crash.getString("value"))
        // None of the session's stored events is a non-custom one.
        assertFalse(ComponentRegistry.getEventTracker().getWholeSessionEvents(ComponentRegistry.getSessionHandler().getSessionName(), 0).any { !it.isCustomEvent })
    }

    @Test
    fun theHundredAndFirstEventUploadsTheBatchAtOnce() {
        val tracker = ComponentRegistry.getEventTracker()
        // Drains the events left from startup first, so the batch below holds only the taps.
        flushedEvents()
        repeat(100) { tracker.track("Tap $it") }
        // After 300 ms with 100 events queued there is still no request, so 100 events alone do
        // not trigger an upload.
        Thread.sleep(300)
        assertTrue(server.requests.isEmpty())
        // The 101st event sends all 101 at once, and it comes last, at index 100.
        tracker.track("Tap 100")
        val events = JSONObject(server.take().body).getJSONArray("events")
        assertEquals(101, events.length())
        assertEquals("Tap 100", events.getJSONObject(100).getString("name"))
    }
}
