/*
 * Gson-mapped WhereTo subtype adding same, different and broken integers, each left at -1 when
 * absent.
 */
package com.sylavik.entities.whereto

import com.google.gson.annotations.SerializedName

class LocationWhereTo : WhereTo() {
    @SerializedName("same")
    var same = -1

    @SerializedName("different")
    var different = -1

    @SerializedName("broken")
    var broken = -1
}
