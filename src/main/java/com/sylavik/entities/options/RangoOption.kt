package com.sylavik.entities.options

import com.google.gson.annotations.SerializedName as c_2

class RangoOption : InteractionOption() {

    /**
     * range is a plain list; nothing here checks its size or order.
     */
    @c_2("range")
    var range: List<Int>? = null

}
