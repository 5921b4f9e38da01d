/*
 * Records one intercepted HTTP call: URL, method, status, start time, duration and an event time.
 * It converts to and from a JSON object.
 */
package com.cyvazo.sdk.smartlook.interceptors.model

import com.cyvazo.sdk.smartlook.json.JsonDeserializer
import com.cyvazo.sdk.smartlook.json.JsonSerializable
import org.json.JSONObject

/** An HTTP request the app made: where to, its status code, when it started and how long it took. */
data class InterceptedRequest(
    val url: String,
    val method: String,
    val statusCode: Int,
    val startTime: Long,
    val duration: Long,
    var time: Long = startTime
) : JsonSerializable {

    /**
     * Several JSON keys differ from the property names ("status", "start"), so toJson and fromJson
     * must change together.
     */
    override fun toJson(): JSONObject = JSONObject().apply {
        put("url", url)
        put("method", method)
        put("status", statusCode)
        put("start", startTime)
        put("duration", duration)
        put("time", time)
    }

    companion object : JsonDeserializer<InterceptedRequest> {
        /**
         * time is read from JSON, so the default of startTime applies only to new objects.
         */
        override fun fromJson(json: JSONObject) = InterceptedRequest(
            json.getString("url"), json.getString("method"), json.getInt("status"),
            json.getLong("start"), json.getLong("duration"), json.getLong("time")
        )
    }
}
