/*
 * Sends check requests and event batches to the recording API over HTTP. One OkHttp client and one
 * single-thread executor are shared by all calls. Queued work therefore runs in the order it was
 * submitted. A check answer sets the writer host, and later uploads read it to choose their
 * address. Failures are logged and leave any event files on disk.
 */
package com.cyvazo.sdk.smartlook.api.handlers

import com.cyvazo.sdk.smartlook.check.CheckRequest
import com.cyvazo.sdk.smartlook.check.CheckResponse
import com.cyvazo.sdk.smartlook.check.EventsRequest
import com.cyvazo.sdk.smartlook.di.ComponentRegistry
import com.cyvazo.sdk.smartlook.util.DebugFormatter
import com.cyvazo.sdk.smartlook.util.EventFileStore
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.Executors

/**
 * Talks to the recording API, whose address is the setting "smartlook.url"; without it nothing is
 * sent. The check answer may name another writer host for the events.
 */
internal class UploadApiHandler {
    private val client = OkHttpClient()
    /**
     * With a single thread, an upload queued after a check runs only after that check has
     * finished.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Set from the last check answer. It becomes null when the answer has no recording part, and
     * uploads then fall back to the base address.
     */
    private var writerHost: String? = null

    /**
     * Returns the response body text for a 2xx status, otherwise null. Network errors are thrown
     * to the caller, which logs them.
     */
    private fun post(url: String, body: JSONObject): String? {
        val request = Request.Builder().url(url)
            .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build()
        client.newCall(request).execute().use { response ->
            return if (response.isSuccessful) response.body()?.string() else null
        }
    }

    /** Asks the API whether this key may record; on its answer uploads are allowed or not. */
    fun check(request: CheckRequest, onAnswer: (CheckResponse) -> Unit) {
        // With no address set, the method returns at once and onAnswer is never called.
        val api = System.getProperty("smartlook.url") ?: return
        executor.execute {
            try {
                // A failed request or empty body ends the task silently, so neither writerHost nor
                // the caller's callback changes.
                val response = post(api + "check", request.toJson())?.let { CheckResponse.fromJson(it) } ?: return@execute
                writerHost = response.recording?.writerHost
                onAnswer(response)
            } catch (exception: Exception) {
                DebugFormatter.logException(-1, "UploadApiHandler", exception)
            }
        }
    }

    /**
     * Posts one batch of events with the key, user and record order. Once the API takes it, the
     * given event file or folder and the files are deleted.
     */
    fun uploadEvents(file: File?, files: Array<File>?, request: EventsRequest, synchronous: Boolean, recordOrder: String) {
        // Returns early only when there is neither a writer host nor a base address.
        if (writerHost == null && System.getProperty("smartlook.url") == null) return
        // The body is built on the calling thread, so it takes the session name current at the
        // call, not at send time.
        val body = JSONObject().apply {
            put("key", ComponentRegistry.apiKey)
            put("uid", ComponentRegistry.userId)
            put("session", ComponentRegistry.getSessionHandler().getSessionName())
            put("recordOrder", recordOrder)
            put("events", JSONArray(request.events.map { it.toJson() }))
        }
        val task = Runnable {
            try {
                // Read here, after any check queued before this upload has answered.
                val api = writerHost ?: System.getProperty("smartlook.url") ?: return@Runnable
                // Files are deleted only after a successful post. On failure they stay on disk,
                // and a later call can send them again.
                if (post(api + "events", body) != null) {
                    file?.let { EventFileStore.delete(it) }
                    files?.forEach { EventFileStore.delete(it) }
                }
            } catch (exception: Exception) {
                DebugFormatter.logException(-1, "UploadApiHandler", exception)
            }
        }
        // A synchronous call does the network request on the caller's thread and skips the
        // executor's queue.
        if (synchronous) task.run() else executor.execute(task)
    }
}
