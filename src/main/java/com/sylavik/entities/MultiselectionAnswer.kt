package com.sylavik.entities

import p8.c_2

/**
 * Answer to a multiselection: the selected answers and the related reactions.
 */
data class MultiselectionAnswer(
    @c_2("answers") var answers: List<String>? = null,
    @c_2("reactions") var reactions: List<BaeEntry>? = null
)
