/*
 * Maps a stored yes/no answer to one of two configured options and reads that option's
 * destination, reactions or hang-on data. Gson fills text, optionNo and optionYes from JSON. Each
 * answer-based override casts the answer's memory to YesNoMemory and returns null when it is not
 * one. Otherwise it picks optionYes when isYes is true, else optionNo.
 */
package com.sylavik.entities.interactions.two_options

import com.google.gson.annotations.SerializedName
import com.sylavik.entities.BaeEntry
import com.sylavik.entities.HangOn
import com.sylavik.entities.answers.Answer
import com.sylavik.entities.interactions.InteractionMetadata
import com.sylavik.entities.memories.two_options.YesNoMemory
import com.sylavik.entities.options.InteractionOption
import com.sylavik.entities.whereto.WhereTo

open class InteractionMetadata2Options: InteractionMetadata() {
    @SerializedName("text")
    var text: String? = null
    @SerializedName("optionNo")
    var optionNo: InteractionOption? = null
    @SerializedName("optionYes")
    var optionYes: InteractionOption? = null

    /**
     * Example: a YesNoMemory with isYes false yields optionNo?.whereTo, while a memory of another
     * type or an unset option gives null.
     */
    override fun interactionWhereTo(answer: Answer): WhereTo? {
        return (answer.memory as? YesNoMemory)?.let { yesNoMemory ->
            val interactionOption = if (yesNoMemory.isYes) optionYes else optionNo
            interactionOption?.whereTo
        }
    }

    override fun interactionText(): String? {
        return text
    }

    override fun interactionReactions(answer: Answer): List<BaeEntry>? {
        return (answer.memory as? YesNoMemory)?.let { yesNoMemory ->
            val interactionOption = if (yesNoMemory.isYes) optionYes else optionNo
            interactionOption?.reactions
        }
    }

    override fun hangOn(answer: Answer): HangOn? {
        // The result is null both for memories that are not YesNoMemory and when the chosen option
        // has no hangOn.
        val memory = answer.memory
        if (memory != null && memory is YesNoMemory) {
            val yesNoMemory = answer.memory as? YesNoMemory

            return yesNoMemory?.let {
                val interactionOption = if (yesNoMemory.isYes) optionYes else optionNo
                interactionOption?.hangOn
            }
        }
        return null
    }

}
