package com.sylavik.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * Answer to a multiselection: the selected answers and the related reactions.
 */
data class MultiselectionAnswer(
    @c_2("answers") var answers: List<String>? = null,
    @c_2("reactions") var reactions: List<BaeEntry>? = null
)
