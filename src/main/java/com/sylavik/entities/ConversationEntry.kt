/*
 * Models one step of a chat script as a Room entity loaded from JSON through Gson names: scripted
 * transitions said before an interaction, the interaction with its answer and reactions, a pause
 * marker and a default target. An entry whose timeSaid is 0 has not been shown yet, and entry
 * conditions are checked against the user relations in BaeDetails. The progress checks feed
 * isFinished and getNextChatNotification. nextEntryId picks the next step from the answer for four
 * type groups, or else from the entry's own whereTo. Equality and hashing use uniqueId, while
 * sorting uses id.
 */
package com.sylavik.entities

import androidx.room.Entity

import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.entities.interactions.Interaction
import com.sylavik.entities.whereto.WhereTo

import app.model2.ProgressState
import app.model2.QuestionType

import app.loader.EmojiRegistry

import app.baes.PlaceholderFormatter

import checks.BaeEntryChecks

import com.google.gson.annotations.SerializedName

@Entity
class ConversationEntry : Comparable<ConversationEntry> {

    @SerializedName("availabilityBookmark")
    var availabilityBookmark: Boolean = false

    @SerializedName("bookmark")
    var bookmark: Boolean = false

    /**
     * Pause state for the transitions, read by hasHangOnForTransitions; the private setter means
     * outside code cannot assign it.
     */
    @SerializedName("hangOn")
    var hangOn: HangOn? = null
        private set

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("interaction")
    var interaction: Interaction? = null
        private set

    @SerializedName("status")
    var status: BaeEntry? = null
        private set

    /**
     * Scripted entries said ahead of the interaction and scanned in list order; an item whose
     * timeSaid is 0 has not been said.
     */
    @SerializedName("transitions")
    var transitions: List<BaeEntry>? = null
        private set

    @SerializedName("uniqueId")
    var uniqueId: String? = null

    @SerializedName("whereTo")
    var whereTo: WhereTo? = null
        private set

    /**
     * Compares the interaction type with the values of the two payment types; a missing
     * interaction or type gives false.
     */
    private val isPaymentInteraction: Boolean
        get() {
            if (interaction != null && interaction!!.type != null) {
                val qType = interaction!!.type
                return if (qType == QuestionType.TYPE_QUESTION_PAYMENT.value || qType == QuestionType.TYPE_PAYMENT.value) true else false

            } else
                return false
        }

    /**
     * One of the type groups whose answer decides nextEntryId; it holds 13 type values.
     */
    private val isSimpleInteraction: Boolean
        get() {
            if (interaction != null && interaction!!.type != null) {
                val qType = interaction!!.type

                return if (qType == QuestionType.TYPE_QUESTION_SHARE.value
                        || qType == QuestionType.TYPE_SHARE.value
                        || qType == QuestionType.TYPE_QUESTION_IMAGE.value
                        || qType == QuestionType.TYPE_IMAGE.value
                        || qType == QuestionType.TYPE_QUESTION_YES_NO.value
                        || qType == QuestionType.TYPE_YES_NO.value
                        || qType == QuestionType.TYPE_QUESTION_NAME.value
                        || qType == QuestionType.TYPE_NAME.value
                        || qType == QuestionType.TYPE_WORD.value
                        || qType == QuestionType.TYPE_QUESTION_MULTISELECTION_STRING.value
                        || qType == QuestionType.TYPE_QUESTION_MULTISELECTION_NUMBER.value
                        || qType == QuestionType.TYPE_MULTISELECTION_STRING.value
                        || qType == QuestionType.TYPE_MULTISELECTION_NUMBER.value) {

                    true
                } else
                    false
            } else
                return false
        }

    /**
     * Simple, location, payment and story groups are tested in that order, and each branch reads
     * the target the same way: the metadata's whereTo for the given answer. Once an answer exists,
     * that result is returned even when null, so missing metadata or target gives null with no
     * fallback. For example, an answered yes/no interaction whose answer maps to next 12 gives 12.
     * The same interaction still unanswered, or a type outside these groups, uses
     * this.whereTo.next instead.
     */
    val nextEntryId: Int?
        get() {
            var id: Int? = null


            if (isSimpleInteraction) {
                val interaction = interaction
                val answer = interaction?.answer
                if (interaction != null && answer != null) {
                    val metadata = interaction.metadata
                    val whereTo = metadata?.interactionWhereTo(answer)
                    id = whereTo?.next
                    return id
                }
            } else if (isLocationInteraction) {
                val interaction = interaction
                val answer = interaction?.answer
                if (interaction != null && answer != null) {
                    val metadata = interaction.metadata
                    val whereTo = metadata?.interactionWhereTo(answer)
                    id = whereTo?.next
                    return id
                }
            } else if (isPaymentInteraction) {
                val interaction = interaction
                val answer = interaction?.answer
                if (interaction != null && answer != null) {
                    val metadata = interaction.metadata
                    val whereTo = metadata?.interactionWhereTo(answer)
                    id = whereTo?.next
                    return id
                }
            } else if (isStoryInteraction) {
                val interaction = interaction
                val answer = interaction?.answer
                if (interaction != null && answer != null) {
                    val metadata = interaction.metadata
                    val whereTo = metadata?.interactionWhereTo(answer)
                    id = whereTo?.next
                    return id
                }
            }

            // Without an answered interaction, fall back to the entry's own target
            if (this.whereTo != null) {

                id = this.whereTo!!.next
                return id
            }

            // Null when neither an answered interaction nor a whereTo supplies a target.
            return id
        }

    /**
     * Null without an interaction; otherwise the interaction's unfinished reactions for its
     * current answer.
     */
    val unfinishedReactions: List<BaeEntry>?
        get() {

            return if (interaction == null) null else interaction!!.unfinishedReactionsByAnswer()

        }

    /**
     * Builds a fresh list on each call, keeping unsaid transitions in order and ignoring their
     * conditions, so it can include items the condition-aware checks pass over.
     */
    val unfinishedTransitions: List<BaeEntry>
        get() {
            val unfinishedTransitions = ArrayList<BaeEntry>()

            // An exception is printed, and the items gathered so far are returned.
            try {
                if (transitions != null) {
                    for (entry in transitions!!) {
                        if (entry.timeSaid == 0L) {
                            unfinishedTransitions.add(entry)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return unfinishedTransitions
        }

    fun hangOnForAnswer(): HangOn? {
        return if (interaction == null) null else interaction!!.hangOnByAnswer()
    }

    /**
     * Looks up the pause tied to the current answer; NOT_STARTED or STARTED counts as pending,
     * while ENDED or no pause does not.
     */
    fun hasHangOnForAnswer(): Boolean {
        if (interaction != null) {
            val hangOn = interaction!!.hangOnByAnswer()
            if (hangOn != null) {
                return hangOn.state != ProgressState.ENDED.value
            }
        }
        return false
    }

    /**
     * Same rule as hasHangOnForAnswer, applied to the entry's own pause.
     */
    fun hasHangOnForTransitions(): Boolean {
        return if (hangOn == null) {
            false
        } else hangOn!!.state != ProgressState.ENDED.value

    }

    /**
     * Already asks the interaction for unfinished reactions under the given details.
     */
    fun hasReactions(details: BaeDetails?): Boolean {

        return if (interaction == null) {
            false
        } else interaction!!.hasUnfinishedReactionsByAnswer(details)
    }

    fun hasTransitions(): Boolean {
        return if (transitions == null) {
            false
        } else transitions!!.isNotEmpty()
    }

    fun hasUnansweredInteraction(): Boolean {
        return interaction != null && interaction!!.answer == null
    }

    fun hasUnaskedInteraction(): Boolean {
        return if (interaction == null) {
            false
        } else interaction!!.timeSaid == 0L
    }

    /**
     * The interaction is queried twice, once through hasReactions and once directly; any exception
     * is printed and reported as false.
     */
    fun hasUnfinishedReactions(details: BaeDetails?): Boolean {

        try {
            if (!hasReactions(details)) {
                return false
            }

            if (interaction != null) {
                return interaction!!.hasUnfinishedReactionsByAnswer(details)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * True when some unsaid transition is ready: its conditions are null, the user relations in
     * details meet them, or BaeEntryChecks reports no conditions. Null details leave only the
     * first and last cases. An empty list returns false early, and exceptions are printed and give
     * false.
     */
    fun hasUnfinishedTransitions(details: BaeDetails?): Boolean {


        try {
            if (!hasTransitions()) {
                return false
            }

            if (transitions != null) {
                for (entry in transitions!!) {
                    if (entry.timeSaid == 0L) {
                        // Unlike getFirstUnfinishedTransition, an empty but non-null condition
                        // list is not accepted here and falls through to the checks below.
                        if (entry.conditions == null) {
                            return true
                        } else if (BaeEntryChecks.hasConditions(entry)
                                && details?.userRelations != null
                                && details.userRelations!!.conditionsMet(entry.conditions)
                        ) {
                            return true
                        }
                        // An unsaid transition whose conditions are not met is skipped, as in
                        // getFirstUnfinishedTransition
                        if (!BaeEntryChecks.hasConditions(entry)) return true

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    fun hasWhereToForAnswer(): Boolean {
        return interaction != null && interaction!!.whereToByAnswer() != null
    }

    /**
     * Matches the two chapter types, both of which also belong to the story group used by
     * nextEntryId.
     */
    fun isChapterAvailabilityInteraction(): Boolean {
        if (interaction != null && interaction!!.type != null) {
            val qType = interaction!!.type
            return if (qType == QuestionType.TYPE_STORY_CHAPTER.value
                    || qType == QuestionType.TYPE_CHAPTER.value) {
                true
            } else
                false
        } else
            return false
    }

    val isLocationInteraction: Boolean
        get() {
            if (interaction != null && interaction!!.type != null) {
                val qType = interaction!!.type
                return if (qType == QuestionType.TYPE_QUESTION_LOCATION.value
                        || qType == QuestionType.TYPE_LOCATION.value) {
                    true
                } else
                    false

            } else
                return false
        }

    /**
     * Story group for nextEntryId: eight type values, including both chapter types.
     */
    val isStoryInteraction: Boolean
        get() {
            if (interaction != null && interaction!!.type != null) {
                val qType = interaction!!.type
                return if (qType == QuestionType.TYPE_STORY_CONVERSATION.value
                        || qType == QuestionType.TYPE_STORY_SEE.value
                        || qType == QuestionType.TYPE_STORY_CHAPTER.value
                        || qType == QuestionType.TYPE_STORY_RESPOND.value
                        || qType == QuestionType.TYPE_CHOICE3.value
                        || qType == QuestionType.TYPE_SEE.value
                        || qType == QuestionType.TYPE_CHAPTER.value
                        || qType == QuestionType.TYPE_RESPOND.value) {
                    true
                } else
                    false

            } else
                return false
        }

    /**
     * Returns the metadata text only while the interaction is unsaid; a said or missing
     * interaction, or missing metadata, gives null.
     */
    fun unaskedInteractionText(): String? {
        if (hasUnaskedInteraction()) {
            if (interaction != null) {
                val iMetadata = interaction!!.metadata
                if (iMetadata != null) {
                    return iMetadata.interactionText()
                }
            }
        }

        return null
    }

    fun whereToForAnswer(): WhereTo? {
        return if (interaction == null) null else interaction!!.whereToByAnswer()
    }

    /**
     * Hashes uniqueId, with 0 for null, so entries that equals treats as equal share a hash.
     */
    override fun hashCode(): Int {
        return uniqueId?.hashCode() ?: 0
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null) return false
        // Requires the exact runtime class, so a subclass instance never equals a
        // ConversationEntry.
        if (ConversationEntry::class.java != o.javaClass)
            return false
        if (o is ConversationEntry) {
            return uniqueId == o.uniqueId
        }

        return false
    }

    /**
     * Sorts by id in ascending order; ids 3 and 5 give -1, and equal ids give 0 whatever their
     * uniqueId.
     */
    override fun compareTo(other: ConversationEntry): Int {
        return if (id > other.id) 1 else if (id < other.id) -1 else 0
    }

    /**
     * Returns the first unsaid transition that has null or empty conditions, conditions met by
     * details.userRelations, or no conditions according to BaeEntryChecks. Unmet ones are passed
     * over; null comes back when none qualifies or after a printed exception.
     */
    fun getFirstUnfinishedTransition(details: BaeDetails?): BaeEntry? {


        try {
            if (transitions != null) {
                for (entry in transitions!!) {
                    if (entry.timeSaid == 0L) {
                        if (entry.conditions == null || entry.conditions!!.isEmpty()) {
                            return entry
                        } else if (BaeEntryChecks.hasConditions(entry)
                                && details?.userRelations != null
                                && details.userRelations!!.conditionsMet(entry.conditions)
                        ) {
                            return entry
                        } else if (!BaeEntryChecks.hasConditions(entry)) {
                            return entry
                        }

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Applies the same selection to the unfinished reactions for the current answer, but with no
     * try block, so exceptions reach the caller.
     */
    fun getFirstUnfinishedReactionWithCondition(details: BaeDetails?): BaeEntry? {

        if (interaction != null) {
            val reactions = interaction!!.unfinishedReactionsByAnswer()
            if (reactions != null) {
                for (re in reactions) {
                    if (re.conditions == null || re.conditions!!.isEmpty()) {
                        return re
                    } else if (BaeEntryChecks.hasConditions(re)
                            && details?.userRelations != null
                            && details.userRelations!!.conditionsMet(re.conditions)
                    ) {
                        return re
                    } else if (!BaeEntryChecks.hasConditions(re)) {
                        return re
                    }
                }
            }
        }

        return null
    }

    /**
     * Finished only when nothing of four kinds is pending: a ready transition, an unsaid
     * interaction, a missing answer or unfinished reactions. An entry with neither interaction nor
     * transitions is finished. For example, an entry whose transitions have all been said and
     * whose TYPE_STORY_CHAPTER interaction has been said, with no answer and no reactions, gives
     * true.
     */
    fun isFinished(details: BaeDetails?): Boolean {
        val hasUnfinishedTransitions = hasUnfinishedTransitions(
            details
        )

        val isInteractionUnasked =
            interaction != null && interaction!!.timeSaid == 0L

        // Only TYPE_STORY_CHAPTER is exempt from needing an answer; TYPE_CHAPTER is not.
        val isExplicitlyUnansweredByUser =
            interaction != null && interaction!!.type != QuestionType.TYPE_STORY_CHAPTER.value
                    && interaction!!.answer == null

        val hasUnfinishedReactions = hasUnfinishedReactions(
            details
        )

        return (!hasUnfinishedTransitions
                && !isInteractionUnasked
                && !isExplicitlyUnansweredByUser
                && !hasUnfinishedReactions)
    }

    /**
     * Builds a preview of what the chat shows next: the first ready transition if one exists,
     * otherwise the unsaid interaction's text with a count of 1. If a ready transition exists but
     * is unavailable for these details, or expired, the result is null and the interaction branch
     * is not tried.
     */
    fun getNextChatNotification(baeDetails: BaeDetails): NextChatNotificationMetadata? {
        try {

            if (hasUnfinishedTransitions(baeDetails)) {

                val firstUnfinishedTransition = getFirstUnfinishedTransition(baeDetails)



                if (firstUnfinishedTransition != null
                        && BaeEntryChecks.isAvailableFor(
                                firstUnfinishedTransition,
                                baeDetails
                        )
                        && !BaeEntryChecks.isExpired(
                                firstUnfinishedTransition
                        )
                        ) {
                    var text = ""
                    var unreadCount = 0
                    // The count for text transitions covers every unsaid transition, ready or not,
                    // plus one for an unsaid interaction; three unsaid transitions and an unsaid
                    // interaction give 4.
                    if (PlaceholderFormatter.hasText(firstUnfinishedTransition)) {

                        text = firstUnfinishedTransition.text
                        unreadCount = unfinishedTransitions.size
                        if (hasUnaskedInteraction()) {
                            unreadCount += 1
                        }
                    } else if (BaeEntryChecks.isImage(
                                    firstUnfinishedTransition
                            )
                            ) {
                        // Image and voice previews use an emoji label plus a localized word, with
                        // a count of 1 only when the interaction is unsaid, else 0.
                        text = EmojiRegistry.replaceEmojis("{E:CAM}") + " " + BaeApplication.appContext.getString(
                                R.string.image
                        )
                        if (hasUnaskedInteraction()) {
                            unreadCount = 1
                        }
                    } else if (BaeEntryChecks.isVoice(
                                    firstUnfinishedTransition
                            )
                            ) {
                        text = EmojiRegistry.replaceEmojis("{E:SPEAKER}") + " " + BaeApplication.appContext.getString(R.string.voice)
                        if (hasUnaskedInteraction()) {
                            unreadCount = 1
                        }
                    }

                    // A transition that is neither text, image nor voice yields empty text and a
                    // count of 0.
                    return NextChatNotificationMetadata(unreadCount, text)
                }

            } else if (hasUnaskedInteraction()) {
                var text = ""
                if (interaction != null) {
                    val iMetadata = interaction!!.metadata
                    if (iMetadata != null) {
                        val result = iMetadata.interactionText()
                        if (result != null)
                            text = result
                    }
                }
                return NextChatNotificationMetadata(1, text)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

}
