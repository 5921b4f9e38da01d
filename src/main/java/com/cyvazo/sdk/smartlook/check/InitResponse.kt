/*
 * Holds the ids and play URL from init, parsed from JSON and written back in the same key layout.
 */
package com.cyvazo.sdk.smartlook.check

import com.cyvazo.sdk.smartlook.json.ConsistencyRule
import com.cyvazo.sdk.smartlook.json.JsonDeserializer
import com.cyvazo.sdk.smartlook.json.JsonSerializable
import org.json.JSONObject

internal data class InitResponse(
    var sid: String?,
    var rid: String?,
    var playUrl: String?
) : BaseResponse(), JsonSerializable {

    companion object : JsonDeserializer<InitResponse> {

        /**
         * Rules for the same four keys that toJson writes.
         */
        val CONSISTENCY_LIST: List<ConsistencyRule> = listOf(
            ConsistencyRule("ok", true),
            ConsistencyRule("sid", true),
            ConsistencyRule("rid", true),
            ConsistencyRule("playUrl", true)
        )

        override fun fromJson(json: JSONObject): InitResponse =
            InitResponse(
                json.optString("sid", null),
                json.optString("rid", null),
                json.optString("playUrl", null)
            ).apply {
                // A missing ok reads as false, unlike GeneralResponse, where it throws.
                ok = json.optBoolean("ok", false)
            }
    }

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            // A null sid, rid or playUrl is dropped from the output, and fromJson reads a missing
            // key back as null.
            put("ok", ok)
            put("sid", sid)
            put("rid", rid)
            put("playUrl", playUrl)
        }
    }
}
