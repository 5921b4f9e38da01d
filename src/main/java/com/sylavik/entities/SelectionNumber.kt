package com.sylavik.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * Numeric spinner value; selection stays null until it is set.
 */
data class SelectionNumber(@c_2("selection") var selection: Int? = null)
    : SpinnerSelection
