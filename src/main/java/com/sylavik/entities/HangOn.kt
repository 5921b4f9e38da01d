/*
 * Pause marker with a time, a display-mode string and a ProgressState value. ConversationEntry
 * treats the pause as pending until the state is ENDED, and uiModeAsState turns the mode into an
 * online-status value.
 */
package com.sylavik.entities

import com.google.gson.annotations.SerializedName

import app.model2.ProgressState

import status.BaeOnlineStatus

data class HangOn(

        @SerializedName("time")
        var time: Long = 0,
        @SerializedName("uiMode")
        var uiMode: String? = null,
        @SerializedName("state")
        var state: Int = ProgressState.NOT_STARTED.value

) {
    /**
     * Time-only constructor starts in OFFLINE mode with NOT_STARTED state, while the primary
     * constructor's default mode is null.
     */
    constructor(
    time: Long

    ) : this(
            time = time,
            uiMode = "OFFLINE",
            state = ProgressState.NOT_STARTED.value
    )

    val isAway: Boolean
        get() = uiMode != null && uiMode == "AWAY"

    val isEnded: Boolean
        get() = state == ProgressState.ENDED.value

    val isNotStarted: Boolean
        get() = state == ProgressState.NOT_STARTED.value

    val isOffline: Boolean
        get() = uiMode != null && uiMode == "OFFLINE"

    val isStarted: Boolean
        get() = state == ProgressState.STARTED.value

    val isVisible: Boolean
        get() = uiMode != null && uiMode == "VISIBLE"

    /**
     * VISIBLE maps to ONLINE and AWAY to AWAY; a null mode or any other mode, OFFLINE included,
     * yields OFFLINE.
     */
    fun uiModeAsState(): Int {
        return if (isVisible) {
            BaeOnlineStatus.ONLINE.value
        } else if (isAway) {
            BaeOnlineStatus.AWAY.value
        } else {
            BaeOnlineStatus.OFFLINE.value
        }
    }
}
