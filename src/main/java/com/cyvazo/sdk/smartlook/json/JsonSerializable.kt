/*
 * Lets a model write itself as a JSON object, which may throw JSONException.
 */
package com.cyvazo.sdk.smartlook.json

import org.json.JSONException
import org.json.JSONObject

/** A model that writes itself as a JSON object. */
interface JsonSerializable {
    @Throws(JSONException::class)
    fun toJson(): JSONObject
}
