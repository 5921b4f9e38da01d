/*
 * Adds the question's "type" field, which Gson reads into this code block.
 */
package com.sylavik.entities.questions

import com.google.gson.annotations.SerializedName

/**
 * The code block of a name question.
 */
class NameCode : Code() {
    @SerializedName("type")
    var type: String? = null
}
