/*
 * Builds models from JSON objects; implementers supply only the JSONObject form.
 */
package com.cyvazo.sdk.smartlook.json

import org.json.JSONException
import org.json.JSONObject

/** Reads a model from a JSON object; the String form parses the text first. */
interface JsonDeserializer<T> {
    @Throws(JSONException::class)
    fun fromJson(json: JSONObject): T

    /**
     * Text that is not a JSON object throws JSONException before the model is read.
     */
    fun fromJson(json: String): T = fromJson(JSONObject(json))
}
