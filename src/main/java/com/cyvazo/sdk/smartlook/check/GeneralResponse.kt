/*
 * Parses a generic server reply with optional error and message text plus a required ok flag.
 */
package com.cyvazo.sdk.smartlook.check

import com.cyvazo.sdk.smartlook.json.JsonDeserializer
import org.json.JSONException
import org.json.JSONObject

internal data class GeneralResponse(
    val error: String?,
    val message: String?
) : BaseResponse() {

    companion object : JsonDeserializer<GeneralResponse> {
        @Throws(JSONException::class)
        override fun fromJson(json: JSONObject): GeneralResponse {
            return GeneralResponse(
                json.optString("error", null),
                json.optString("message", null)
            ).apply {
                // getBoolean throws JSONException if ok is missing or not boolean; the other two
                // keys just become null when absent.
                ok = json.getBoolean("ok")
            }
        }
    }
}
