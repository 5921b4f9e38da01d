/*
 * Serializes an init request: the caller's key, vid and optional writer host, plus device and SDK
 * details.
 */
package com.cyvazo.sdk.smartlook.check

import com.cyvazo.sdk.smartlook.json.JsonSerializable
import com.cyvazo.sdk.smartlook.util.MetadataUtil
import com.cyvazo.sdk.smartlook.util.ScreenUtils
import org.json.JSONException
import org.json.JSONObject

internal data class InitRequest(
    private val apiKey: String,
    private val vid: String,
    private val writerHost: String?
) : JsonSerializable {

    /**
     * These are body properties, so they are computed once at construction and left out of the
     * data class equals, hashCode and toString.
     */
    private val source = "mobile"
    private val version = MetadataUtil.version()
    private val userAgent: String = MetadataUtil.userAgent()
    private val deviceWidth = ScreenUtils.screenWidth().toInt()
    private val deviceHeight = ScreenUtils.screenHeight().toInt()

    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("key", apiKey)
        put("vid", vid)
        // Putting null removes the key, so a null writerHost is simply omitted.
        put("writerHost", writerHost)
        put("source", source)
        put("version", version)
        put("userAgent", userAgent)
        put("deviceWidth", deviceWidth)
        put("deviceHeight", deviceHeight)
    }
}
