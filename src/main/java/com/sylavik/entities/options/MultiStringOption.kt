package com.sylavik.entities.options

import com.google.gson.annotations.SerializedName as c_2

class MultiStringOption : InteractionOption() {

    /**
     * answers defaults to null, which differs from an empty list.
     */
    @c_2("answers")
    var answers: List<String>? = null

}
