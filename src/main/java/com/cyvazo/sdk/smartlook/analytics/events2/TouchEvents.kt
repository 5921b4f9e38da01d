/*
 * Holds the touch, screen, orientation and keyboard records of a recording. Each record with a
 * time field converts to a flat JSON object and back through its companion. A multi-touch nests
 * one JSON object per finger in a "touches" array. TouchEvent has no JSON form.
 */
package com.cyvazo.sdk.smartlook.analytics.events2

import com.cyvazo.sdk.smartlook.json.JsonDeserializer
import com.cyvazo.sdk.smartlook.json.JsonSerializable
import org.json.JSONArray
import org.json.JSONObject

/** A touch at screen coordinates. */
data class TouchEvent(val x: Int, val y: Int)

/** One finger of a multi-touch. */
data class TouchPoint(val id: Int, var x: Int, var y: Int) : JsonSerializable {
    /**
     * Writes the keys "id", "x" and "y", the same ones fromJson reads.
     */
    override fun toJson(): JSONObject = JSONObject().put("id", id).put("x", x).put("y", y)

    companion object : JsonDeserializer<TouchPoint> {
        override fun fromJson(json: JSONObject) = TouchPoint(json.getInt("id"), json.getInt("x"), json.getInt("y"))
    }
}

/** The fingers down at one time. */
data class MultiTouchEvent(var time: Long, val touches: List<TouchPoint>) : JsonSerializable {
    /**
     * Converts each finger first, so the array holds one object per touch point in list order.
     */
    override fun toJson(): JSONObject = JSONObject().put("time", time).put("touches", JSONArray(touches.map { it.toJson() }))

    companion object : JsonDeserializer<MultiTouchEvent> {
        override fun fromJson(json: JSONObject): MultiTouchEvent {
            val touches = json.getJSONArray("touches")
            // Reads the array by index from 0 to length minus one and keeps its order. An empty
            // array gives an event with no touches.
            return MultiTouchEvent(json.getLong("time"), (0 until touches.length()).map { TouchPoint.fromJson(touches.getJSONObject(it)) })
        }
    }
}

/** A screen that appeared ("start") or left ("stop"). */
data class ActiveViewEvent(var time: Long, val screenName: String, val state: String) : JsonSerializable {
    /**
     * The screen name goes under the key "name", and fromJson reads it back from that key.
     */
    override fun toJson(): JSONObject = JSONObject().put("time", time).put("name", screenName).put("state", state)

    companion object : JsonDeserializer<ActiveViewEvent> {
        override fun fromJson(json: JSONObject) = ActiveViewEvent(json.getLong("time"), json.getString("name"), json.getString("state"))
    }
}

/** A change of the display rotation (Surface.ROTATION_* value). */
data class OrientationEvent(var time: Long, val orientation: Int) : JsonSerializable {
    /**
     * Stores the rotation value unchanged, without converting it to portrait or landscape.
     */
    override fun toJson(): JSONObject = JSONObject().put("time", time).put("orientation", orientation)

    companion object : JsonDeserializer<OrientationEvent> {
        override fun fromJson(json: JSONObject) = OrientationEvent(json.getLong("time"), json.getInt("orientation"))
    }
}

/** The keyboard was shown or hidden ("show"/"hide") over the given frame. */
data class KeyboardEvent(var time: Long, val type: String, val viewFrame: ViewFrame) : JsonSerializable {
    /**
     * Nests the frame as its own JSON object under "frame".
     */
    override fun toJson(): JSONObject = JSONObject().put("time", time).put("type", type).put("frame", viewFrame.toJson())

    companion object : JsonDeserializer<KeyboardEvent> {
        override fun fromJson(json: JSONObject) =
            KeyboardEvent(json.getLong("time"), json.getString("type"), ViewFrame.fromJson(json.getJSONObject("frame")))
    }
}
