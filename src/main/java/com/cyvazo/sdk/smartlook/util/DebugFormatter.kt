/*
 * Turns SDK objects into text for Logger. Models that write JSON are shown as their JSON text, and
 * other values are shown through toString.
 */
package com.cyvazo.sdk.smartlook.util

import com.cyvazo.sdk.smartlook.json.JsonSerializable

/** Text forms of SDK objects for the debug log. */
object DebugFormatter {
    @JvmStatic
    fun format(value: Any?): String = if (value is JsonSerializable) value.toJson().toString() else value.toString()

    @JvmStatic
    fun format(label: String, value: Any?): String = label + ": " + format(value)

    @JvmStatic
    fun logFormatted(area: Int, tag: String?, value: Any?, pattern: String) {
        // The pattern should contain one %s for the formatted value.
        Logger.log(area, tag, String.format(pattern, format(value)))
    }

    @JvmStatic
    fun logException(area: Int, tag: String?, exception: Throwable) {
        // Logs only the exception's toString, the class name and message, without a stack trace.
        Logger.log(area, tag, exception.toString())
    }
}
