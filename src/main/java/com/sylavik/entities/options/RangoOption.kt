/*
 * Interaction option adding a Gson-mapped "range" list of integers, possibly null.
 */
package com.sylavik.entities.options

import com.google.gson.annotations.SerializedName

class RangoOption : InteractionOption() {

    @SerializedName("range")
    var range: List<Int>? = null

}
