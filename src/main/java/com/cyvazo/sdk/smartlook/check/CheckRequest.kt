/*
 * Serializes a check request, made of the caller's key and identifiers plus metadata and a user
 * agent that are set at construction and can be reassigned before toJson.
 */
package com.cyvazo.sdk.smartlook.check

import com.cyvazo.sdk.smartlook.json.JsonSerializable
import com.cyvazo.sdk.smartlook.util.MetadataUtil
import org.json.JSONObject

data class CheckRequest(
    val apiKey: String,
    val vid: String?,
    val uid: String?,
    val userProps: String?
) : JsonSerializable {

    var userMetadata: UserMetadata = UserMetadata()

    var userAgent: String? = MetadataUtil.userAgent()

    val source: String = "mobile"

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("key", apiKey)
            // org.json removes a key whose value is null, so a missing vid, uid, user_props or
            // userAgent is left out rather than sent as null.
            put("vid", vid)
            put("uid", uid)
            put("user_props", userProps)
            put("props", userMetadata.toJson())
            put("userAgent", userAgent)
            put("source", source)
        }
    }
}
