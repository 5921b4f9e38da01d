/*
 * Gson-mapped base holding next and availability; both stay -1 when the no-argument constructor is
 * used or JSON omits them.
 */
package com.sylavik.entities.whereto

import com.google.gson.annotations.SerializedName

open class WhereTo {
    @SerializedName("next")
    var next = -1

    @SerializedName("availability")
    var availability = -1

    constructor() {}
    constructor(next: Int, availability: Int) {
        this.next = next
        this.availability = availability
    }
}
