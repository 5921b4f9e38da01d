/*
 * Interaction option that also carries a Gson-mapped "answers" list of strings.
 */
package com.sylavik.entities.options

import com.google.gson.annotations.SerializedName

class MultiStringOption : InteractionOption() {

    @SerializedName("answers")
    var answers: List<String>? = null

}
