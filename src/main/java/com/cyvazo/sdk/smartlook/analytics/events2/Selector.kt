/*
 * Describes one interaction with a view: its screen frame, names, event type, time and duration.
 * It converts to and from a JSON object with the same eight keys. The Java-style constructor
 * chooses the id. With mask bit 128 set or a null id it creates a new random id. With mask 0 and
 * id "a" it keeps "a".
 */
package com.cyvazo.sdk.smartlook.analytics.events2

import com.cyvazo.sdk.smartlook.json.JsonDeserializer
import com.cyvazo.sdk.smartlook.json.JsonSerializable
import com.cyvazo.sdk.smartlook.util.IdGenerator
import org.json.JSONObject

/** A view the user clicked or focused: its frame, names, type ("click", "focus_start"...) and time. */
data class Selector(
    val viewFrame: ViewFrame,
    val viewName: String,
    val activityName: String,
    val viewClassName: String,
    val type: String,
    var time: Long,
    val duration: Long,
    val id: String
) : JsonSerializable {

    /** Java's form of the default id: bit 128 of mask asks for a new one. */
    constructor(viewFrame: ViewFrame, viewName: String, activityName: String, viewClassName: String, type: String, time: Long,
                duration: Long, id: String?, mask: Int, marker: Any?) :
        this(viewFrame, viewName, activityName, viewClassName, type, time, duration, if (mask and 128 != 0 || id == null) IdGenerator.generateId() else id)

    /**
     * Joins activity and view class with a slash, e.g. "MainActivity/Button".
     */
    val selectorName: String get() = "$activityName/$viewClassName"

    /**
     * The key names written here must match the ones fromJson reads.
     */
    override fun toJson(): JSONObject = JSONObject().apply {
        put("id", id)
        put("frame", viewFrame.toJson())
        put("viewName", viewName)
        put("activityName", activityName)
        put("viewClassName", viewClassName)
        put("type", type)
        put("time", time)
        put("duration", duration)
    }

    companion object : JsonDeserializer<Selector> {
        /**
         * Reads every field with a required getter, so any missing key throws JSONException.
         */
        override fun fromJson(json: JSONObject) = Selector(
            ViewFrame.fromJson(json.getJSONObject("frame")), json.getString("viewName"), json.getString("activityName"),
            json.getString("viewClassName"), json.getString("type"), json.getLong("time"), json.getLong("duration"), json.getString("id")
        )
    }
}
