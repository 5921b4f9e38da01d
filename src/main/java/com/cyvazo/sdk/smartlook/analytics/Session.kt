/*
 * Holds one recording session: its name, record order, start time and background flag.
 */
package com.cyvazo.sdk.smartlook.analytics

/** One recording session: its name, the order of its record and whether the app is in the background. */
class Session(val sessionName: String, val recordOrder: Int, val startTime: Long) {
    var isBackground: Boolean = false
}
