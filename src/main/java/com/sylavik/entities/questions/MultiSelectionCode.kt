/*
 * Extends Code with a nullable names list, which Gson maps from the JSON key names.
 */
package com.sylavik.entities.questions

import com.google.gson.annotations.SerializedName

class MultiSelectionCode : Code() {
    @SerializedName("names")
    var names: List<String>? = null
}
