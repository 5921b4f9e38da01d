package com.sylavik.entities

import com.google.gson.annotations.SerializedName

/**
 * Answer to a multiselection: the selected answers and the related reactions.
 */
data class MultiselectionAnswer(
    @SerializedName("answers") var answers: List<String>? = null,
    @SerializedName("reactions") var reactions: List<BaeEntry>? = null
)
