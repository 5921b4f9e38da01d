/*
 * Chooses the option whose numeric range holds the number selected in the answer and returns that
 * option's hang-on, reactions or where-to. Each of the three lookups repeats the search.
 */
package com.sylavik.entities.interactions

import com.sylavik.entities.BaeEntry
import com.sylavik.entities.HangOn
import com.sylavik.entities.SelectionNumber
import com.sylavik.entities.answers.Answer
import com.sylavik.entities.memories.MultiSelectionNumberMemory
import com.sylavik.entities.options.RangoOption
import com.sylavik.entities.whereto.WhereTo
import com.google.gson.annotations.SerializedName

class InteractionMetadataMultiselectionNumber : InteractionMetadata() {

    @SerializedName("text")
    var text: String? = null
    @SerializedName("options")
    var options: List<RangoOption>? = null

    /**
     * Treats the first and last range entries as inclusive bounds. For example, range [3, 7]
     * matches selections 3 through 7, and a one-entry range matches only that value. Options
     * without a range are skipped and the first match wins. The result is null if the memory is
     * not a MultiSelectionNumberMemory or the selection is null.
     */
    private fun rangeForAnswer(answer: Answer) : RangoOption? {
        val memory = answer.memory
        var selectionNumber : SelectionNumber? = null
        if (memory is MultiSelectionNumberMemory) selectionNumber = memory.selectionNumber

        for (option in options ?: listOf()) {
            val firstRange = option.range?.firstOrNull() ?: continue
            val secondRange = option.range?.lastOrNull() ?: continue

            selectionNumber ?: continue
            val selectionNumberInt = selectionNumber.selection?.toInt() ?: continue

            if (selectionNumberInt < firstRange || selectionNumberInt > secondRange) continue
            return option
        }

        return null
    }

    override fun interactionText() : String? {
        return text
    }

    override fun hangOn(answer : Answer) : HangOn? {
        return rangeForAnswer(answer)?.hangOn
    }

    override fun interactionReactions(answer : Answer) : List<BaeEntry>? {
        return rangeForAnswer(answer)?.reactions
    }

    override fun interactionWhereTo(answer : Answer) : WhereTo? {
        return rangeForAnswer(answer)?.whereTo
    }
}
