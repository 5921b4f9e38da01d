/*
 * Holds one interaction deserialized by Gson and answers questions about it by handing its answer
 * to the metadata, which picks the matching option branch. Every ...ByAnswer method returns null,
 * false or an empty list when either answer or metadata is missing.
 */
package com.sylavik.entities.interactions

import com.sylavik.entities.BaeDetails
import com.sylavik.entities.BaeEntry
import com.sylavik.entities.HangOn
import com.sylavik.entities.answers.Answer
import com.sylavik.entities.whereto.WhereTo
import helpers.isConditional
import com.google.gson.annotations.SerializedName
import app.model2.QuestionType

class Interaction {

    @SerializedName("timeSaid")
    var timeSaid: Long = 0

    @SerializedName("type")
    var type: String? = null

    @SerializedName("answer")
    var answer: Answer? = null

    @SerializedName("metadata")
    var metadata: InteractionMetadata? = null

    fun hangOnByAnswer() : HangOn? {
        return answer?.let { it1 -> metadata?.hangOn(it1) }
    }

    fun hasAnswer() : Boolean {
        return answer != null
    }

    fun hasReactionsByAnswer() : Boolean {
        return answer?.let { it1 ->
            metadata?.interactionReactions(it1)?.isNotEmpty()
        } ?: false
    }

    /**
     * Returns true at the first reaction not yet said (timeSaid 0) that meets one of these tests:
     * its conditions are null or empty, isConditional returns false for it, or details' user
     * relations meet its conditions. A conditional reaction is never counted when details is null.
     */
    fun hasUnfinishedReactionsByAnswer(details:BaeDetails?) : Boolean {

        answer?.let { answer ->
            metadata?.interactionReactions(answer)?.let { reactions ->
                for (reaction in reactions) {
                    if (reaction.timeSaid == 0L && reaction.conditions == null) return true
                    if (reaction.timeSaid == 0L && reaction.conditions?.isEmpty() == true) return true
                    if (reaction.timeSaid == 0L && reaction.conditions != null) {
                        if (reaction.isConditional() && details?.userRelations?.conditionsMet(reaction.conditions!!) == true) return true
                        if (reaction.isConditional() == false) return true
                    }
                }
            }
        }

        return false
    }

    /**
     * Unlike the check above, this keeps every unsaid reaction whatever its conditions are.
     */
    fun unfinishedReactionsByAnswer() : List<BaeEntry> {
        val reactions : MutableList<BaeEntry> = mutableListOf()

        answer?.let { answer ->
            metadata?.interactionReactions(answer)?.let { interactionReactions ->
                for (reaction in interactionReactions) {
                    if (reaction.timeSaid == 0L) reactions.add(reaction)
                }
            }
        }

        return reactions
    }

    fun whereToByAnswer() : WhereTo? {
        return answer?.let { it1 ->
            metadata?.interactionWhereTo(it1)
        }
    }

    fun hasExtras() {
    }

    /**
     * Because && binds tighter than ||, the location types qualify only while there is no answer.
     * The image and share types qualify whatever the answer is.
     */
    fun shouldContinueWithoutChatItem() : Boolean {
        return type == QuestionType.TYPE_QUESTION_IMAGE.value ||
                type == QuestionType.TYPE_IMAGE.value ||
                type == QuestionType.TYPE_QUESTION_LOCATION.value && answer == null ||
                type == QuestionType.TYPE_LOCATION.value && answer == null ||
                type == QuestionType.TYPE_QUESTION_SHARE.value ||
                type == QuestionType.TYPE_SHARE.value
    }

    /**
     * Returns null when there is no answer or the answer has no memory.
     */
    fun memoryType() : Int? {
        return answer?.memory?.memoryType
    }
}
