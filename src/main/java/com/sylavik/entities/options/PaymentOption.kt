/*
 * Interaction option adding a separate "reactionsBroken" reaction list, left null when the JSON
 * lacks it.
 */
package com.sylavik.entities.options

import com.sylavik.entities.BaeEntry
import com.google.gson.annotations.SerializedName

class PaymentOption : InteractionOption() {
    @SerializedName("reactionsBroken")
    var reactionsBroken: List<BaeEntry>? = null

}
