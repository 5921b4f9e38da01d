/*
 * Keeps the recording state of the SDK in one place. startSession makes a session current and
 * records it in a map keyed by session name. Getters read the current session and fall back to ""
 * or 0 before any start. The background flag is stored here and copied into whichever session is
 * current. uploadAllowed is a plain flag that canUpload returns unchanged.
 */
package com.cyvazo.sdk.smartlook.analytics

import com.cyvazo.sdk.smartlook.util.IdGenerator

/**
 * State of the recording: the current session, whether it records and whether the API allowed
 * uploads (set from its check answer).
 */
class SessionHandler {
    private var current: Session? = null
    private val sessions = HashMap<String, Session>()
    private var recording = false
    var uploadAllowed = false
    /**
     * Setting this also marks the current session, so the session and the handler agree without a
     * separate call.
     */
    var background = false
        set(value) {
            field = value
            current?.isBackground = value
        }

    fun startSession() {
        // Reuses the current session, so repeated starts keep the same name. Only the first start
        // makes a session, with record order 0 and the current time.
        val session = current ?: Session(IdGenerator.generateId(), 0, System.currentTimeMillis())
        session.isBackground = background
        // Stores the session under its name so getMemoryCachedSession can find it by that key.
        sessions[session.sessionName] = session
        current = session
        recording = true
    }

    fun stopRecording() {
        recording = false
    }

    fun getSessionName(): String = current?.sessionName ?: ""

    fun getRecordOrder(): Int = current?.recordOrder ?: 0

    fun getSessionStartTime(): Long = current?.startTime ?: 0

    fun isRecording(): Boolean = recording

    fun canUpload(): Boolean = uploadAllowed

    fun hasPendingSession(): Boolean = current != null

    /**
     * Compares with the record order as text. With no session the order is 0, so only "0" matches.
     */
    fun matchesFile(name: String): Boolean = name == getRecordOrder().toString()

    /** The session stored under the key, else the current one (an empty key asks for it). */
    fun getMemoryCachedSession(key: String): Session =
        sessions[key] ?: current ?: Session("", 0, 0).also { it.isBackground = background }
}
