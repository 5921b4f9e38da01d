/*
 * Turns a three-way story choice into the matching option's hang-on, reactions, destination or
 * reply text. The answer-dependent overrides accept only a story memory whose memoryType equals
 * the ordinal of MemoryTypes.M_STORY. They then map selection 1, 2 or 3 to option1, option2 or
 * option3, and anything else yields null.
 */
package com.sylavik.entities.interactions

import com.google.gson.annotations.SerializedName
import com.sylavik.entities.BaeEntry
import com.sylavik.entities.HangOn
import com.sylavik.entities.answers.Answer
import com.sylavik.entities.memories.StoryMemory
import com.sylavik.entities.options.StoryOption
import com.sylavik.entities.questions.MemoryTypes
import com.sylavik.entities.whereto.WhereTo

class InteractionMetadataStoryConversation : InteractionMetadata() {
    @SerializedName("option1")
    var option1: StoryOption? = null

    @SerializedName("option2")
    var option2: StoryOption? = null

    @SerializedName("option3")
    var option3: StoryOption? = null

    @SerializedName("text")
    var text: String? = null

    override fun hangOn(answer: Answer): HangOn? {
        val memory = answer.memory
        if (memory is StoryMemory) {
            // The comparison is against the enum's ordinal, so it depends on the declaration order
            // of MemoryTypes.
            if (memory.memoryType == MemoryTypes.M_STORY.ordinal) {
                // Selection is one-based: selection 2 reads option2, while 0 or 4 falls through to
                // return null.
                when (memory.selection) {
                    1 -> return option1?.hangOn
                    2 -> return option2?.hangOn
                    3 -> return option3?.hangOn
                }
            }
        }
        return null
    }

    override fun interactionReactions(answer: Answer): List<BaeEntry>? {
        val memory = answer.memory
        if (memory is StoryMemory) {
            if (memory.memoryType == MemoryTypes.M_STORY.ordinal) {
                when (memory.selection) {
                    1 -> return option1?.reactions
                    2 -> return option2?.reactions
                    3 -> return option3?.reactions
                }
            }
        }
        return null
    }

    override fun interactionText(): String? = text

    override fun interactionWhereTo(answer: Answer): WhereTo? {
        val memory = answer.memory
        if (memory is StoryMemory) {
            if (memory.memoryType == MemoryTypes.M_STORY.ordinal) {
                when (memory.selection) {
                    1 -> return option1?.whereTo
                    2 -> return option2?.whereTo
                    3 -> return option3?.whereTo
                }
            }
        }
        return null
    }

    /**
     * Unlike the overrides, this takes the selection number directly and checks no memory type. It
     * returns the chosen option's reply, for example option3's reply for 3, and null for any other
     * number.
     */
    fun selectionText(selection: Int): String? {
        return when (selection) {
            1 -> option1?.reply
            2 -> option2?.reply
            3 -> option3?.reply
            else -> null
        }
    }
}
