package com.sylavik.entities.questions

import com.google.gson.annotations.SerializedName as c_2

/**
 * names is null until set.
 */
class MultiSelectionCode : Code() {
    @c_2("names")
    var names: List<String>? = null
}
