/*
 * Gson-mapped story option holding a status entry, reply text, directive, grouped reply data and
 * condition strings beside the inherited fields; containsConditions reports whether any conditions
 * arrived.
 */
package com.sylavik.entities.options

import com.sylavik.entities.BaeEntry
import com.google.gson.annotations.SerializedName

class StoryOption : InteractionOption() {

    /**
     * Readable anywhere but assignable only inside this class; Gson fills it by reflection.
     */
    @SerializedName("status")
    var status: BaeEntry? = null
        private set

    @SerializedName("reply")
    var reply: String? = null

    @SerializedName("directive")
    var directive: String? = null

    @SerializedName("replyData")
    var replyData: ReplyData? = null

    @SerializedName("conditions")
    var conditions: List<String>? = null

    /**
     * True only for a non-null, non-empty list: null or [] give false, ["a"] gives true.
     */
    fun containsConditions(): Boolean {
        var containsCondition = false
        if (conditions.isNullOrEmpty()) {
            containsCondition = false
        }else {
            if (conditions!!.isNotEmpty()) {
                containsCondition = true
            }
        }
        return containsCondition
    }
}
