/*
 * Gathers device facts for a check request: manufacturer and model, OS release and the default
 * locale.
 */
package com.cyvazo.sdk.smartlook.check

import android.os.Build
import org.json.JSONObject
import java.util.Locale

/** The device facts sent with a check request. */
class UserMetadata {
    fun toJson(): JSONObject = JSONObject().apply {
        put("deviceModel", Build.MANUFACTURER + " " + Build.MODEL)
        put("osVersion", Build.VERSION.RELEASE)
        put("locale", Locale.getDefault().toString())
    }
}
