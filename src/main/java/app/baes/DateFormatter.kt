/*
 * Formats epoch milliseconds in fixed patterns and zones for reports, analytics and the test
 * panel.
 */
package app.baes

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Dates as the reports and analytics show them. */
object DateFormatter {
    /**
     * Reads the device clock as it is, with no adjustment.
     */
    val adjustedCurrentTimeMillis: Long
        get() = System.currentTimeMillis()

    /**
     * Builds a new formatter on every call, so formatters are never shared between threads.
     * Locale.US keeps the digits ASCII whatever the device locale. An unknown zone id falls back
     * to GMT.
     */
    private fun format(millis: Long, pattern: String, zone: String): String =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone(zone) }.format(Date(millis))

    /** e.g. "2024-01-31 13:05:09 UTC" */
    fun formatUtcWithSeconds(millis: Long): String = format(millis, "yyyy-MM-dd HH:mm:ss 'UTC'", "UTC")

    /** The time in Israel, e.g. "31/01/2024 15:05". */
    fun formatInIsrael(millis: Long): String = format(millis, "dd/MM/yyyy HH:mm", "Asia/Jerusalem")

    /** The stamp kept with an unlocked image, video or voice, e.g. "2024-01-31 13:05:09 UTC". */
    fun now(): String = formatUtcWithSeconds(System.currentTimeMillis())

    /** Device time with seconds, e.g. "2024-01-31 15:05:09", as the test panel lists notifications. */
    fun formatWithSeconds(millis: Long): String = format(millis, "yyyy-MM-dd HH:mm:ss", TimeZone.getDefault().id)
}
