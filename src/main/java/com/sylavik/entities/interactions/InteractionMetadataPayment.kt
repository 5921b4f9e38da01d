/*
 * Chooses the outcome of a payment interaction from the answer's payment memory. A yes leads to
 * optionYes, while a no or a broken payment leads to optionNo. Each answer-dependent override
 * repeats the same state check. Each returns null when the memory is absent, is not a payment
 * memory, or is in none of the three states.
 */
package com.sylavik.entities.interactions

import com.google.gson.annotations.SerializedName
import com.sylavik.entities.BaeEntry
import com.sylavik.entities.HangOn
import com.sylavik.entities.answers.Answer
import com.sylavik.entities.memories.PaymentMemory
import com.sylavik.entities.options.InteractionOption
import com.sylavik.entities.options.PaymentOption
import com.sylavik.entities.whereto.WhereTo

class InteractionMetadataPayment : InteractionMetadata() {
    @SerializedName("payment")
    var payment: Int? = null

    @SerializedName("optionYes")
    var optionYes: InteractionOption? = null

    @SerializedName("optionNo")
    var optionNo: PaymentOption? = null

    override fun hangOn(answer: Answer): HangOn? {
        val payment = answer.memory
        if (payment is PaymentMemory) {
            // The states are tested in the order yes, no, broken, so a memory flagged as more than
            // one takes the first match.
            if (payment.isYes) {
                return optionYes?.hangOn
            } else if (payment.isNo) {
                return optionNo?.hangOn
            } else if (payment.isBroken) {
                return optionNo?.hangOn
            }
        }
        return null
    }

    override fun interactionReactions(answer: Answer): List<BaeEntry>? {
        val payment = answer.memory
        if (payment is PaymentMemory) {
            if (payment.isYes) {
                return optionYes?.reactions
            } else if (payment.isNo) {
                return optionNo?.reactions
            } else if (payment.isBroken) {
                // A broken payment shares optionNo's hang-on and destination but gets its own
                // reactionsBroken list.
                return optionNo?.reactionsBroken
            }
        }
        return null
    }

    /**
     * Returns an empty string rather than null, so callers always get non-null text.
     */
    override fun interactionText(): String? = ""

    override fun interactionWhereTo(answer: Answer): WhereTo? {
        val payment = answer.memory
        if (payment is PaymentMemory) {
            if (payment.isYes) {
                return optionYes?.whereTo
            } else if (payment.isNo) {
                return optionNo?.whereTo
            } else if (payment.isBroken) {
                return optionNo?.whereTo
            }
        }
        return null
    }
}
