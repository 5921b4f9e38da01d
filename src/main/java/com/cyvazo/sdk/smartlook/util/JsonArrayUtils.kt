/*
 * Converts between JSONArray and Kotlin lists.
 */
package com.cyvazo.sdk.smartlook.util

import com.cyvazo.sdk.smartlook.json.JsonSerializable
import org.json.JSONArray
import org.json.JSONObject

object JsonArrayUtils {
    @JvmStatic
    fun toJsonObjects(array: JSONArray): List<JSONObject> = (0 until array.length()).map { array.getJSONObject(it) }

    @JvmStatic
    fun toStringList(array: JSONArray): List<String> = (0 until array.length()).map { array.getString(it) }

    @JvmStatic
    fun toJsonArray(items: List<JsonSerializable>): JSONArray = JSONArray().apply { items.forEach { put(it.toJson()) } }
}
