package com.sylavik.entities.options

import com.sylavik.entities.BaeEntry
import com.google.gson.annotations.SerializedName as c_2

/**
 * reactionsBroken defaults to null; the inherited base reactions remain alongside it.
 */
class PaymentOption : InteractionOption() {
    @c_2("reactionsBroken")
    var reactionsBroken: List<BaeEntry>? = null

}
