package com.sylavik.entities.questions

import p8.c_2

/**
 * names is null until set.
 */
class MultiSelectionCode : Code() {
    @c_2("names")
    var names: List<String>? = null
}
