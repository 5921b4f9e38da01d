/*
 * Writes SDK messages to the Android debug log.
 */
package com.cyvazo.sdk.smartlook.util

import android.util.Log

/** Debug log of the SDK; the first argument is the SDK's log area, which the log line carries. */
object Logger {
    @JvmStatic
    fun log(area: Int, tag: String?, message: String) {
        // Puts the area first in brackets, so area -1 gives "[-1] message".
        Log.d(tag, "[$area] $message")
    }

    @JvmStatic
    fun d(area: Int, tag: String?, message: String) = log(area, tag, message)
}
