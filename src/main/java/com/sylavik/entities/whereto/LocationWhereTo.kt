package com.sylavik.entities.whereto

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field starts at -1 until it is assigned.
 */
class LocationWhereTo : WhereTo() {
    @c_2("same")
    var same = -1

    @c_2("different")
    var different = -1

    @c_2("broken")
    var broken = -1
}
