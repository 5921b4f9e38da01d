/*
 * Resolves a multi-selection word answer to one of the configured string options. It then exposes
 * that option's hang-on, reactions and destination, while the text is returned as stored. The
 * three answer-dependent overrides share one lookup and return null when no option matches.
 */
package com.sylavik.entities.interactions

import com.google.gson.annotations.SerializedName
import com.sylavik.entities.BaeEntry
import com.sylavik.entities.HangOn
import com.sylavik.entities.answers.Answer
import com.sylavik.entities.memories.MultiSelectionWordMemory
import com.sylavik.entities.options.MultiStringOption
import com.sylavik.entities.whereto.WhereTo

class InteractionMetadataMultiselectionString : InteractionMetadata() {
    @SerializedName("options")
    var options: List<MultiStringOption>? = null

    @SerializedName("text")
    var text: String? = null

    override fun hangOn(answer: Answer): HangOn? {
        val option = optionForAnswer(answer) ?: return null
        return option.hangOn
    }

    override fun interactionReactions(answer: Answer): List<BaeEntry>? {
        val option = optionForAnswer(answer) ?: return null
        return option.reactions
    }

    override fun interactionText(): String? = text

    override fun interactionWhereTo(answer: Answer): WhereTo? {
        val option = optionForAnswer(answer) ?: return null
        return option.whereTo
    }

    // Picks the option whose first answer equals the selected word.
    private fun optionForAnswer(answer: Answer): MultiStringOption? {
        val memory = answer.memory ?: return null
        if (memory is MultiSelectionWordMemory) {
            val answers = memory.selectionString?.single
            // A null options list is treated as empty, so the lookup returns null. If several
            // options share a first answer, the earliest one in list order wins.
            for (option in options.orEmpty()) {
                val optionAnswers = option.answers
                // When the selected word is null, an option with an empty answers list also
                // matches, because firstOrNull returns null for it.
                if (optionAnswers != null && optionAnswers.firstOrNull() == answers) {
                    return option
                }
            }
        }
        return null
    }

}
