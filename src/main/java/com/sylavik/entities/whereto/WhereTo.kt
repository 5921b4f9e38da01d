package com.sylavik.entities.whereto

import com.google.gson.annotations.SerializedName as c_2

open class WhereTo {
    @c_2("next")
    var next = -1

    @c_2("availability")
    var availability = -1

    /**
     * With this constructor, next and availability both stay at -1.
     */
    constructor() {}
    constructor(next: Int, availability: Int) {
        this.next = next
        this.availability = availability
    }
}
