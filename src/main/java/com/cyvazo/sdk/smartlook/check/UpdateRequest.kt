/*
 * Serializes an update request of vid, sid and an optional referrer value and source.
 */
package com.cyvazo.sdk.smartlook.check

import com.cyvazo.sdk.smartlook.json.JsonSerializable
import org.json.JSONException
import org.json.JSONObject

internal data class UpdateRequest(var vid: String, var sid: String, var refererValue: String?, var refererSource: String?) : JsonSerializable {
    @Throws(JSONException::class)
    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("vid", vid)
            put("sid", sid)
            // The JSON names differ from the property names, and a null referrer value or source
            // drops its key.
            put("referer", refererValue)
            put("referer_source", refererSource)
        }
    }
}
