/*
 * Wraps a nullable Int selection as a SpinnerSelection, stored under JSON key "selection".
 */
package com.sylavik.entities

import com.google.gson.annotations.SerializedName

data class SelectionNumber(@SerializedName("selection") var selection: Int? = null)
    : SpinnerSelection
