package com.sylavik.entities.options

import com.sylavik.entities.BaeEntry
import com.google.gson.annotations.SerializedName as c_2

class StoryOption : InteractionOption() {

    @c_2("status")
    var status: BaeEntry? = null
        /**
         * Only this class can assign status; outside code can only read it.
         */
        private set

    @c_2("reply")
    var reply: String? = null

    @c_2("directive")
    var directive: String? = null

    @c_2("replyData")
    var replyData: ReplyData? = null

    @c_2("conditions")
    var conditions: List<String>? = null

    /**
     * True only when conditions is non-null and has at least one entry.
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
