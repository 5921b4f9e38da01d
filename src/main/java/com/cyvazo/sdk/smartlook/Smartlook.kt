/*
 * A singleton facade over ComponentRegistry, which supplies the event tracker, the session handler
 * and the upload API handler. A nested lifecycle callback emits screen start and stop events and
 * keeps the session handler's background flag up to date. A wrapping Window.Callback turns each
 * finished touch into a click event. Two flags keep the lifecycle callback and the crash handler
 * from being installed more than once per process.
 */
package com.cyvazo.sdk.smartlook

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.Window
import com.cyvazo.sdk.smartlook.analytics.events2.TouchEvent
import com.cyvazo.sdk.smartlook.analytics.highlight.TouchHighlighter
import com.cyvazo.sdk.smartlook.analytics.highlight.ViewHelper
import com.cyvazo.sdk.smartlook.analytics.highlight.util.AnalyticsUtil
import com.cyvazo.sdk.smartlook.check.CheckRequest
import com.cyvazo.sdk.smartlook.di.ComponentRegistry
import com.cyvazo.sdk.smartlook.util.IdGenerator
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * The session-recording SDK's entry point. setup takes the key and the current activity;
 * startRecording starts a session, asks the API whether it may record, and from then on screens,
 * clicks and crashes become events (see EventTracker), which are uploaded in batches. A click on a
 * view marked sensitive is not recorded.
 */
object Smartlook {
    private var lifecycleRegistered = false
    private var crashHandlerInstalled = false
    private val immutableKeys = HashSet<String>()
    private val pendingProperties = JSONObject()

    private val tracker get() = ComponentRegistry.getEventTracker()

    @JvmStatic
    fun setup(key: String, activity: Activity) {
        ComponentRegistry.setup(activity, key)
        // Properties set before setup are handed to the tracker here in one batch.
        if (pendingProperties.length() > 0) tracker.setProperties(pendingProperties, false)
        // Registered once per process; a second registration would double every screen event and
        // background update.
        if (!lifecycleRegistered) {
            lifecycleRegistered = true
            activity.application.registerActivityLifecycleCallbacks(ScreenTracker)
        }
        // Wraps the given activity's window now, because the lifecycle callbacks fire only for
        // lifecycle changes after registration.
        ScreenTracker.watchTouches(activity)
    }

    @JvmStatic
    fun startRecording() {
        val sessionHandler = ComponentRegistry.getSessionHandler()
        // Calling again while a session is recording starts no second session and sends no second
        // check request.
        if (sessionHandler.isRecording()) return
        sessionHandler.startSession()
        tracker.resetSessionFinished()
        // The current activity was resumed before recording began, so its start event is emitted
        // here instead.
        ScreenTracker.current?.let { ScreenTracker.screenStarted(it) }
        if (!crashHandlerInstalled) {
            crashHandlerInstalled = true
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            // The crash is tracked and flushed before the earlier handler runs, so the app's or
            // the system's own crash handling still follows.
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                tracker.trackCrash(Log.getStackTraceString(throwable))
                tracker.flush(true, false, sessionHandler.getSessionName())
                previous?.uncaughtException(thread, throwable)
            }
        }
        // Until the reply arrives, uploadAllowed keeps whatever value the session handler already
        // had; the reply's isRecordingAllowed then replaces it.
        ComponentRegistry.getUploadApiHandler().check(CheckRequest(ComponentRegistry.apiKey, null, ComponentRegistry.userId, null)) {
            sessionHandler.uploadAllowed = it.isRecordingAllowed
        }
    }

    /**
     * The property joins every later event; an immutable one keeps its first value. Before setup
     * the properties wait in memory.
     */
    @JvmStatic
    fun setGlobalEventProperty(key: String, value: String, immutable: Boolean) {
        // For example, ("plan","a",true) followed by ("plan","b",false) keeps a, because the first
        // call locked the key; a key first set as mutable can still be locked by a later call.
        if (key in immutableKeys) return
        if (immutable) immutableKeys.add(key)
        // Before setup, a repeated key replaces its pending value, since JSONObject.put
        // overwrites.
        if (!ComponentRegistry.isSetUp) pendingProperties.put(key, value)
        else tracker.setProperties(JSONObject().put(key, value), false)
    }

    @JvmStatic
    fun setUserIdentifier(id: String) {
        // Only stored here; startRecording sends it in its next check request.
        ComponentRegistry.userId = id
    }

    /** Screen events for each activity shown, and the click tracking of its window. */
    private object ScreenTracker : Application.ActivityLifecycleCallbacks {
        /**
         * The last activity whose window was watched; it is cleared when that activity is
         * destroyed, so a destroyed activity is never handed to screenStarted.
         */
        var current: Activity? = null
        private var screenId = ""
        private var shownAt = 0L
        private var started = 0

        fun screenStarted(activity: Activity) {
            // Each resume gets a fresh id, which the matching pause event reuses; a screen shown
            // for 4000 ms reports a duration of 4000 when it stops.
            screenId = IdGenerator.generateId()
            shownAt = System.currentTimeMillis()
            tracker.trackView(screenId, activity.javaClass.simpleName, 0, "activity", "start")
        }

        fun watchTouches(activity: Activity) {
            current = activity
            val window = activity.window
            val callback = window.callback
            // A window that is already wrapped is left as it is, so repeated resumes do not stack
            // wrappers.
            if (callback is TouchCallback) return
            window.callback = TouchCallback(activity, window, callback)
        }

        override fun onActivityResumed(activity: Activity) {
            watchTouches(activity)
            screenStarted(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            tracker.trackView(screenId, activity.javaClass.simpleName, System.currentTimeMillis() - shownAt, "activity", "stop")
        }

        override fun onActivityStarted(activity: Activity) {
            // Counts activities that have started but not stopped; when A opens B, B starts before
            // A stops, so the count never reaches 0 mid-switch and background stays false.
            started++
            ComponentRegistry.getSessionHandler().background = false
        }

        override fun onActivityStopped(activity: Activity) {
            started--
            ComponentRegistry.getSessionHandler().background = started <= 0
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            if (current === activity) current = null
        }
    }

    /** Hands every event on to the window's own callback, and records a click when a touch ends. */
    private class TouchCallback(activity: Activity, private val window: Window, private val wrapped: Window.Callback) :
        Window.Callback by wrapped {
        private val activityRef = WeakReference(activity)

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            // Only the final lift of the finger records, so one gesture adds at most one click.
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                val touch = TouchEvent(event.rawX.toInt(), event.rawY.toInt())
                val root = window.decorView
                val view = ViewHelper.findViewAt(root, touch.x, touch.y)
                if (view != null && !AnalyticsUtil.shouldHide(view, emptyList(), emptyList(), emptyList())) {
                    TouchHighlighter.INSTANCE.trackClick(activityRef, root, touch)?.let { tracker.trackSelector("click", it) }
                }
            }
            // The wrapped callback always handles the event, whatever was recorded, so the app's
            // own touch handling is unchanged.
            return wrapped.dispatchTouchEvent(event)
        }
    }
}
