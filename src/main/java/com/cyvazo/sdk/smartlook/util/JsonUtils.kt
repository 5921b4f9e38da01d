/*
 * Builds the flat property objects that carry event properties. Properties can be normalized to
 * string values, merged with a choice of which side wins, or read from a Bundle.
 */
package com.cyvazo.sdk.smartlook.util

import android.os.Bundle
import org.json.JSONArray
import org.json.JSONObject

/** Property JSON helpers: properties travel as flat objects of string values. */
object JsonUtils {
    fun toJsonArray(items: List<String>): JSONArray = JSONArray(items)

    /** Keeps each non-null value as its text, e.g. {"Level": 3} becomes {"Level": "3"}. */
    fun normalize(json: JSONObject): JSONObject {
        val result = JSONObject()
        for (key in json.keys()) {
            // Null values are dropped, and each other value is kept as its toString text.
            if (!json.isNull(key)) result.put(key, json.get(key).toString())
        }
        return result
    }

    /** A copy of base with the keys of added; a key already in base is kept when keepExisting. */
    fun merge(base: JSONObject?, added: JSONObject, keepExisting: Boolean): JSONObject {
        // Copies base through its text, so the merge never changes the caller's object.
        val result = if (base == null) JSONObject() else JSONObject(base.toString())
        for (key in added.keys()) {
            // For example, base {"a":"1"} and added {"a":"2","b":"3"} give {"a":"1","b":"3"} when
            // keepExisting is true, and {"a":"2","b":"3"} otherwise.
            if (!keepExisting || !result.has(key)) result.put(key, added.get(key))
        }
        return result
    }

    fun merge(list: List<JSONObject>, keepExisting: Boolean): JSONObject =
        list.fold(JSONObject()) { merged, json -> merge(merged, json, keepExisting) }

    fun fromBundle(bundle: Bundle?): JSONObject? {
        // A null Bundle gives null, not an empty object.
        if (bundle == null) return null
        val json = JSONObject()
        for (key in bundle.keySet()) {
            @Suppress("DEPRECATION")
            json.put(key, bundle.get(key))
        }
        return json
    }
}
