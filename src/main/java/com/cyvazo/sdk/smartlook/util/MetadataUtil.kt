/*
 * Supplies the SDK version and user-agent text for API requests.
 */
package com.cyvazo.sdk.smartlook.util

import android.os.Build

/** The SDK version and the user agent that API requests carry. */
object MetadataUtil {
    fun version(): String = "1.0"

    /**
     * Uses the http.agent system property when it is set, else builds one from the OS release and
     * model.
     */
    fun userAgent(): String = System.getProperty("http.agent") ?: "Android ${Build.VERSION.RELEASE}; ${Build.MODEL}"
}
