/*
 * Collects analytics events in memory, adds the cached global and user properties to each one, and
 * moves batches to disk through EventFileStore and on to UploadApiHandler. Every track method
 * checks canTrack and then calls addEvent. addEvent appends under the instance lock, starts a
 * 20-second flush executor on first use, and flushes on the spot once more than 100 events are
 * waiting. Both flush paths empty the list through drainPendingEvents, so each batch leaves memory
 * only once. Calling flush with isSessionFinished set blocks all tracking until
 * resetSessionFinished is called. Properties load lazily from PropertyStorage and are saved again
 * after every change.
 */
package com.cyvazo.sdk.smartlook.analytics.events

import android.os.Bundle
import com.cyvazo.sdk.smartlook.analytics.SessionHandler
import com.cyvazo.sdk.smartlook.analytics.event.AnrEvent
import com.cyvazo.sdk.smartlook.analytics.event.CrashEvent
import com.cyvazo.sdk.smartlook.analytics.event.CustomEvent
import com.cyvazo.sdk.smartlook.analytics.event.Event
import com.cyvazo.sdk.smartlook.analytics.event.RequestEvent
import com.cyvazo.sdk.smartlook.analytics.event.ScreenEvent
import com.cyvazo.sdk.smartlook.analytics.event.SelectorEvent
import com.cyvazo.sdk.smartlook.analytics.events2.Selector
import com.cyvazo.sdk.smartlook.api.handlers.UploadApiHandler
import com.cyvazo.sdk.smartlook.check.EventsRequest
import com.cyvazo.sdk.smartlook.di.ComponentRegistry
import com.cyvazo.sdk.smartlook.interceptors.model.InterceptedRequest
import com.cyvazo.sdk.smartlook.util.DebugFormatter
import com.cyvazo.sdk.smartlook.util.EventFileStore
import com.cyvazo.sdk.smartlook.util.IdGenerator
import com.cyvazo.sdk.smartlook.util.JsonUtils
import com.cyvazo.sdk.smartlook.util.Logger
import com.cyvazo.sdk.smartlook.util.PropertyStorage
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * One tracker holds three kinds of shared state: the pending list, the timed-event map and the
 * property caches. Only the pending list is guarded by synchronized(this).
 */
internal class EventTracker {

    companion object {
        private val TAG = EventTracker::class.java.simpleName

        /**
         * 20 seconds, or 20000 ms, used as both the first delay and the period of the repeating
         * flush.
         */
        private val flushIntervalMillis = TimeUnit.SECONDS.toMillis(20L)
    }

    /**
     * Both handlers are resolved from ComponentRegistry on first access through the provider
     * objects at the end of the class.
     */
    private val uploadApiHandler: UploadApiHandler by lazy(UploadApiHandlerProvider)
    private val sessionHandler: SessionHandler by lazy(SessionHandlerProvider)

    /**
     * A null cache means the properties are not loaded yet, so the getters read from
     * PropertyStorage; reset puts the caches back to null.
     */
    private var cachedProperties: JSONObject? = null
    private var cachedUserProperties: JSONObject? = null
    /**
     * Null while no repeating flush exists; scheduleFlush creates it and shutdownFlushExecutor
     * clears it.
     */
    private var flushExecutor: ScheduledThreadPoolExecutor? = null

    /**
     * Set by flush when the session finishes. It makes canTrack false, and every track call is
     * ignored until resetSessionFinished clears it.
     */
    private var sessionFinished: Boolean = false

    /**
     * A var because drainPendingEvents swaps in a new list instead of clearing the old one.
     */
    private var pendingEvents = arrayListOf<Event>()

    /**
     * Keyed by the id from startTimedEvent; an entry stays until a stop or cancel succeeds for
     * that id.
     */
    private val timedEvents = HashMap<String, TimedEvent>()

    class TimedEvent(
            val eventName: String,
            val properties: JSONObject?
    ) {
        // Taken when startTimedEvent builds the entry; stop and cancel subtract it from the
        // current time to get the duration.
        val startTime = System.currentTimeMillis()
    }

    /**
     * Drains the pending events and writes them to the events file for sessionKey. It then reads
     * the events folder for sessionKey and recordOrder, deletes that folder, and appends the
     * drained events in memory. Only custom events are returned, e.g. 1 custom out of 3 read from
     * disk plus 2 custom drained gives 3.
     */
    fun getWholeSessionEvents(sessionKey: String, recordOrder: Int): ArrayList<Event> {
        Logger.log(-1, TAG, "getWholeSessionEventsStack(): sessionKey=[$sessionKey] recordOrder=[$recordOrder]")

        val eventStack = drainPendingEvents()
        writeEventsFile(eventStack, sessionKey)

        val analyticsEventsFolderPath = EventFileStore.getEventsFolder(true, false, sessionKey, recordOrder.toString())
        val analyticsEvents = EventFileStore.readEvents(analyticsEventsFolderPath)
        EventFileStore.delete(analyticsEventsFolderPath)
        analyticsEvents.addAll(eventStack)
        return ArrayList(analyticsEvents.filter { it.isCustomEvent })
    }

    /**
     * key names the record used when the drained events are written. With onlyPersist the events
     * are written but nothing is uploaded. With isSessionFinished the executor stops and tracking
     * is blocked first.
     */
    fun flush(isSessionFinished: Boolean, onlyPersist: Boolean, key: String) {
        Logger.log(-1, TAG, String.format("Flushing events: isSessionFinished=[%b]", isSessionFinished))

        if (isSessionFinished) {
            sessionFinished = true
            shutdownFlushExecutor()
        }

        // Save the incremental events into a file
        persistEvents(drainPendingEvents(), key)

        // Get the upload root folder
        val uploadRootFolder = EventFileStore.getSessionFolder(true, true, sessionHandler.getSessionName()).listFiles() ?: emptyArray()

        // Each entry under the current session's upload folder is handled as its own record
        // folder, with its own read and upload.
        for (uploadRootIndex in uploadRootFolder.indices) {
            // Get cached events
            val analyticsEventsFolderPath = EventFileStore.getSessionFolder(true, true, sessionHandler.getSessionName(), uploadRootFolder[uploadRootIndex].name)
            val analyticsEvents = EventFileStore.readEvents(analyticsEventsFolderPath)

            // Get events files to upload
            val cachedEventsFiles = ArrayList<File>().apply {
                // Assumes every entry is a readable directory; listFiles returns null otherwise,
                // and the !! throws.
                addAll(uploadRootFolder[uploadRootIndex].listFiles()!!)
            }

            Logger.log(-1, TAG, "flush(): just before loadAnalyticsEventsFromFolder: isSessionFinished=[$isSessionFinished]")

            // Load events from cache and request upload
            if (!onlyPersist && analyticsEvents.isNotEmpty()) {
                Logger.log(-1, TAG, String.format("flush(): analyticsFolderPath=[%s]", analyticsEventsFolderPath.path))
                DebugFormatter.logFormatted(-1, TAG, cachedEventsFiles, "flush(): cachedEventsFiles=[%s]")

                val file = uploadRootFolder[uploadRootIndex]

                // Uploads only the folder that sessionHandler matches by name, and only while
                // recording; other folders are read but left in place.
                if (sessionHandler.matchesFile(file.name) && sessionHandler.isRecording()) {
                    // The folder path goes along only when the session is finished and is null
                    // otherwise. The folder name takes the slot that flushEvents fills with the
                    // record order.
                    uploadApiHandler.uploadEvents(
                            analyticsEventsFolderPath.takeIf { isSessionFinished },
                            cachedEventsFiles.toTypedArray(),
                            EventsRequest(analyticsEvents),
                            false,
                            uploadRootFolder[uploadRootIndex].name
                    )
                }
            }
        }
    }

    /**
     * Clears both memory caches and the stored copies, so the next getter call loads whatever
     * PropertyStorage holds after the clear.
     */
    fun reset() {
        cachedProperties = null
        cachedUserProperties = null
        PropertyStorage.clearCachedProperties()
    }

    fun resetSessionFinished() {
        sessionFinished = false
    }

    /**
     * Deletes the current session's folders and replaces the pending list, so unflushed events are
     * dropped without being written.
     */
    fun clearSessionEvents() {
        EventFileStore.delete(EventFileStore.getSessionFolder(true, false, sessionHandler.getSessionName()))
        EventFileStore.delete(EventFileStore.getEventsFolder(true, false, sessionHandler.getSessionName()))
        pendingEvents = arrayListOf()
    }

    /**
     * A null argument changes nothing. Otherwise the normalized properties are merged into the
     * cache, loaded from storage first if needed, and the whole object is saved as a string.
     */
    fun setProperties(properties: JSONObject?, isUser: Boolean) {
        if (properties == null) {
            return
        }

        val normalizedProperties = JsonUtils.normalize(properties)

        if (isUser) {
            cachedUserProperties = JsonUtils.merge(getCachedUserProperties(), normalizedProperties, isUser)
            persistCachedUserProperties()
        } else {
            cachedProperties = JsonUtils.merge(getCachedProperties(), normalizedProperties, isUser)
            persistCachedProperties()
        }
    }

    /**
     * The getters run first so the caches are loaded before the removal. A set with nothing stored
     * stays null and is skipped. The key is removed from both the global and the user set.
     */
    fun removeProperty(propertyKey: String) {
        getCachedProperties()
        getCachedUserProperties()

        cachedProperties?.apply {
            remove(propertyKey)
            persistCachedProperties()
        }

        cachedUserProperties?.apply {
            remove(propertyKey)
            persistCachedUserProperties()
        }
    }

    fun startTimedEvent(eventName: String) =
            startTimedEvent(eventName, null as JSONObject?)

    fun startTimedEvent(eventName: String, properties: Bundle?) =
            startTimedEvent(eventName, JsonUtils.fromBundle(properties))

    /**
     * Returns the new id, which is needed later to stop or cancel the event, or null when tracking
     * is off; nothing is stored in that case.
     */
    fun startTimedEvent(eventName: String, properties: JSONObject?): String? {
        Logger.log(-1, TAG, "startTimedCustomEvent(): eventName=[$eventName] canTrack=[${canTrack()}]")

        if (canTrack()) {
            val eventId = IdGenerator.generateId()
            timedEvents[eventId] = TimedEvent(eventName, properties)
            return eventId
        }

        return null
    }

    fun stopTimedEvent(eventId: String) =
            stopTimedEvent(eventId, null as JSONObject?)

    fun stopTimedEvent(eventId: String, properties: Bundle?) =
            stopTimedEvent(eventId, JsonUtils.fromBundle(properties))

    /**
     * Unknown ids, or ids already stopped or canceled, do nothing. Merged properties are the start
     * ones, then the stop ones, then global, then user. The empty reason marks a normal finish.
     * Example: started at 1000 ms and stopped at 3500 ms gives a duration of 2500.
     */
    fun stopTimedEvent(eventId: String, properties: JSONObject?) {
        Logger.log(-1, TAG, "stopTimedCustomEvent(): eventId=[$eventId] canTrack=[${canTrack()}]")

        if (canTrack() && timedEvents.containsKey(eventId)) {
            val timedEvent = timedEvents.remove(eventId)!!
            val stopProperties = JsonUtils.merge(listOf(timedEvent.properties, properties, getCachedProperties(), getCachedUserProperties()).filterNotNull(), false)
            val eventDuration = System.currentTimeMillis() - timedEvent.startTime
            addEvent(CustomEvent(timedEvent.eventName, eventDuration, stopProperties, ""))
        }
    }

    fun cancelTimedEvent(eventId: String, reason: String) =
            cancelTimedEvent(eventId, reason, null as JSONObject?)

    fun cancelTimedEvent(eventId: String, reason: String, properties: Bundle?) =
            cancelTimedEvent(eventId, reason, JsonUtils.fromBundle(properties))

    /**
     * Same as stop, but the reason is recorded in the event to mark it as canceled.
     */
    fun cancelTimedEvent(eventId: String, reason: String, properties: JSONObject?) {
        Logger.log(-1, TAG, "cancelTimedCustomEvent(): eventId=[$eventId]canTrack=[${canTrack()}]")

        if (canTrack() && timedEvents.containsKey(eventId)) {
            val timedEvent = timedEvents.remove(eventId)!!
            val cancelProperties = JsonUtils.merge(listOf(timedEvent.properties, properties, getCachedProperties(), getCachedUserProperties()).filterNotNull(), false)
            val eventDuration = System.currentTimeMillis() - timedEvent.startTime
            addEvent(CustomEvent(timedEvent.eventName, eventDuration, cancelProperties, reason))
        }
    }

    /**
     * While tracking is off, cancelTimedEvent returns before removing anything, so the entries
     * stay in the map.
     */
    fun cancelAllTimedEvents(reason: String) {
        Logger.log(-1, TAG, "Canceling all timed events because of: $reason")
        // Iterate over a copy of the ids, canceling removes them from the map
        timedEvents.keys.toList().forEach { eventId ->
            cancelTimedEvent(eventId, reason)
        }
    }

    fun track(eventName: String) =
            track(eventName, null as JSONObject?)

    fun track(eventName: String, properties: Bundle?) =
            track(eventName, JsonUtils.fromBundle(properties))

    /**
     * A plain event; the caller's properties come first in the merge list, then the global and
     * user sets.
     */
    fun track(eventName: String, properties: JSONObject?) {
        Logger.log(-1, TAG, "track(): eventName=[$eventName] canTrack=[${canTrack()}]")

        if (canTrack()) {
            val eventProperties = JsonUtils.merge(listOf(properties, getCachedProperties(), getCachedUserProperties()).filterNotNull(), false)
            addEvent(Event(eventName, eventProperties))
        }
    }

    /**
     * The request's own JSON comes first in the merge list. A JSONException from building it
     * reaches the caller, and no event is added.
     */
    @Throws(JSONException::class)
    fun trackRequest(interceptedRequest: InterceptedRequest) {
        if (canTrack()) {
            val eventProperties = JsonUtils.merge(listOf(interceptedRequest.toJson(), getCachedProperties(), getCachedUserProperties()).filterNotNull(), false)
            addEvent(RequestEvent(interceptedRequest, eventProperties))
        }
    }

    /**
     * Carries only the stack trace and the common properties.
     */
    fun trackCrash(crashStackTrace: String) {
        if (canTrack()) {
            addEvent(CrashEvent(crashStackTrace, buildCommonProperties()))
        }
    }

    fun trackStart(startTrace: String) {
        if (canTrack()) {
            addEvent(AnrEvent(startTrace, buildCommonProperties()))
        }
    }

    fun trackSelector(type: String, selector: Selector) {
        if (canTrack()) {
            addEvent(SelectorEvent(type, selector, buildCommonProperties()))
        }
    }

    /**
     * viewState is turned into the event type by ScreenEvent, and viewType becomes part of the
     * properties through buildViewJson.
     */
    fun trackView(id: String, screenName: String, timestamp: Long, viewType: String, viewState: String) {
        if (canTrack()) {
            addEvent(ScreenEvent(id, screenName, timestamp, ScreenEvent.Companion.viewStateToEventType(viewState), buildViewJson(viewType)))
        }
    }

    private fun buildViewJson(viewName: String): JSONObject {
        return JsonUtils.merge(listOf(
                ScreenEvent.Companion.generateViewTypeJson(viewName),
                getCachedProperties(),
                getCachedUserProperties()
        ).filterNotNull(), false)
    }

    /**
     * Global then user properties. Missing sets are filtered out, so the result can be an empty
     * object.
     */
    private fun buildCommonProperties(): JSONObject {
        return JsonUtils.merge(listOf(
                getCachedProperties(),
                getCachedUserProperties()
        ).filterNotNull(), false)
    }

    /**
     * Tracking needs an active recording and a session not yet finished by flush.
     */
    private fun canTrack(): Boolean {
        return sessionHandler.isRecording() && !sessionFinished
    }

    /**
     * A new runnable is made on each call, but scheduleFlush keeps only the first one. The 101st
     * pending event triggers a flush on the caller's thread.
     */
    private fun addEvent(event: Event) {
        synchronized(this) { pendingEvents.add(event) }

        scheduleFlush(createFlushRunnable())

        if (pendingEvents.size > 100) {
            flushEvents()
        }
    }

    /**
     * Runs on an executor thread or from addEvent. The batch always goes to the events file, also
     * to the session events file while a session is pending, and is uploaded only if uploads are
     * allowed and recording is on.
     */
    private fun flushEvents() {
        if (pendingEvents.isEmpty()) {
            return
        }

        val eventStack = drainPendingEvents()

        if (sessionHandler.hasPendingSession()) {
            writeSessionEventsFile(eventStack, sessionHandler.getMemoryCachedSession("").sessionName)
        }

        val cachedEventsFile = writeEventsFile(eventStack, sessionHandler.getMemoryCachedSession("").sessionName)

        if (sessionHandler.canUpload() && sessionHandler.isRecording()) {
            uploadApiHandler.uploadEvents(
                    cachedEventsFile,
                    null,
                    EventsRequest(eventStack),
                    false,
                    sessionHandler.getRecordOrder().toString()
            )
        }
    }

    /**
     * Returns a snapshot and swaps in a fresh list, so events added afterwards go to the new list
     * and never into the returned batch. Adds hold the same lock, so none is lost in the swap.
     */
    private fun drainPendingEvents(): ArrayList<Event> = synchronized(this) {
        val backUp = ArrayList(pendingEvents)
        pendingEvents = arrayListOf()
        backUp
    }

    /**
     * An empty batch writes no files; otherwise it writes to the same targets as flushEvents,
     * keyed by recordUniqueId.
     */
    private fun persistEvents(eventStack: ArrayList<Event>, recordUniqueId: String) {
        if (eventStack.isNotEmpty()) {
            if (sessionHandler.hasPendingSession()) {
                writeSessionEventsFile(eventStack, recordUniqueId)
            }
            writeEventsFile(eventStack, recordUniqueId)
        }
    }

    /**
     * The path comes from the memory-cached session for recordUniqueId: its session name and
     * record order.
     */
    private fun writeSessionEventsFile(eventStack: ArrayList<Event>, recordUniqueId: String): File {
        val sessionEventsFile = EventFileStore.getSessionEventsFile(
                isSavePath = true,
                sessionId = sessionHandler.getMemoryCachedSession(recordUniqueId).sessionName,
                recordOrder = sessionHandler.getMemoryCachedSession(recordUniqueId).recordOrder
        )
        EventFileStore.writeEvents(sessionEventsFile, eventStack)

        return sessionEventsFile
    }

    /**
     * Same path rule as the session file, but for the events file that flushEvents passes to the
     * uploader.
     */
    private fun writeEventsFile(eventStack: ArrayList<Event>, recordUniqueId: String): File {
        val cachedEventsFile = EventFileStore.getEventsFile(
                isSavePath = true,
                sessionId = sessionHandler.getMemoryCachedSession(recordUniqueId).sessionName,
                recordOrder = sessionHandler.getMemoryCachedSession(recordUniqueId).recordOrder
        )
        EventFileStore.writeEvents(cachedEventsFile, eventStack)

        return cachedEventsFile
    }

    /**
     * Creates a two-thread pool only when none exists, so later runnables are ignored while it
     * runs. The same task then repeats every 20000 ms.
     */
    private fun scheduleFlush(runnable: Runnable) {
        if (flushExecutor == null) {
            ScheduledThreadPoolExecutor(2).apply {
                scheduleAtFixedRate(runnable, flushIntervalMillis, flushIntervalMillis, TimeUnit.MILLISECONDS)
                flushExecutor = this
            }
        }
    }

    private fun createFlushRunnable() = Runnable {
        flushEvents()
    }

    /**
     * ScheduledThreadPoolExecutor.shutdown cancels later periodic runs by default. A new executor
     * can appear only after tracking resumes and addEvent is called again.
     */
    private fun shutdownFlushExecutor() {
        flushExecutor?.shutdown()
        flushExecutor = null
    }

    /**
     * Loaded once and reused. If parsing fails, the error is logged and the cache stays null, so
     * the next call tries again.
     */
    private fun getCachedProperties(): JSONObject? {
        if (cachedProperties == null) {
            try {
                cachedProperties = PropertyStorage.loadCachedProperties()?.let { JSONObject(it) }
            } catch (exception: Exception) {
                DebugFormatter.logException(-1, TAG, exception)
            }
        }
        return cachedProperties
    }

    private fun getCachedUserProperties(): JSONObject? {
        if (cachedUserProperties == null) {
            try {
                cachedUserProperties = PropertyStorage.loadCachedUserProperties()?.let { JSONObject(it) }
            } catch (exception: Exception) {
                DebugFormatter.logException(-1, TAG, exception)
            }
        }
        return cachedUserProperties
    }

    /**
     * Both callers invoke this only after the cache holds an object, so the whole JSON text is
     * stored.
     */
    private fun persistCachedProperties() {
        PropertyStorage.saveCachedProperties(cachedProperties.toString())
    }

    private fun persistCachedUserProperties() {
        PropertyStorage.saveCachedUserProperties(cachedUserProperties.toString())
    }

    /**
     * Passed to lazy as a function object, so the registry is asked only when sessionHandler is
     * first used.
     */
    private object SessionHandlerProvider : Function0<SessionHandler> {
        override fun invoke(): SessionHandler {
            return ComponentRegistry.instance.getSessionHandler()
        }
    }

    private object UploadApiHandlerProvider : Function0<UploadApiHandler> {
        override fun invoke(): UploadApiHandler {
            return ComponentRegistry.instance.getUploadApiHandler()
        }
    }
}
