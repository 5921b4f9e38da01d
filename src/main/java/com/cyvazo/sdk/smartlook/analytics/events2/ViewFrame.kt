/*
 * Holds a view's position and size as x, y, width and height, and converts it to and from an
 * Android Rect and a compact JSON object with the keys x, y, w and h. The Rect constructor turns
 * the right and bottom edges into width and height, and the rectangle accessor adds them back.
 * toString returns the JSON text, while equals and hashCode use all four fields.
 */
package com.cyvazo.sdk.smartlook.analytics.events2

import android.graphics.Rect
import com.cyvazo.sdk.smartlook.json.JsonDeserializer
import com.cyvazo.sdk.smartlook.json.JsonSerializable
import org.json.JSONObject

data class ViewFrame(
    var x: Int,
    var y: Int,
    var width: Int,
    var height: Int
) : JsonSerializable {

    constructor() : this(0, 0, 0, 0)
    constructor(viewFrame: ViewFrame) : this(viewFrame.x, viewFrame.y, viewFrame.width, viewFrame.height)
    /**
     * Width and height are edge differences, so Rect(10, 20, 110, 70) gives width 100 and height
     * 50.
     */
    constructor(rect: Rect) : this(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top)

    /*
     *   ACCESSORS
     */

    val rectangle: Rect
        get() = Rect(x, y, width + x, height + y)

    /*
     *   PARSERS
     */

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("x", x)
            put("y", y)
            put("w", width)
            put("h", height)
        }
    }

    companion object : JsonDeserializer<ViewFrame> {
        /**
         * getInt throws a JSONException if any of the four keys is missing or not numeric.
         */
        override fun fromJson(json: JSONObject) = ViewFrame(
                x = json.getInt("x"),
                y = json.getInt("y"),
                width = json.getInt("w"),
                height = json.getInt("h")
        )
    }

    /*
     *   BASE METHODS
     */

    override fun toString(): String = toJson().toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is ViewFrame) {
            if (
                    x == other.x &&
                    y == other.y &&
                    width == other.width &&
                    height == other.height) {
                return true
            }
        }

        return false
    }

    override fun hashCode(): Int {
        var result = x
        result = 31 * result + y
        result = 31 * result + width
        result = 31 * result + height
        return result
    }
}
