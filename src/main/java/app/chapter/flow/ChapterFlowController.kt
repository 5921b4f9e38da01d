/*
 * Drives a chapter's conversation forward one step at a time on Android Handlers, telling a
 * ChapterListener what to show. startChapter posts a delayed entry step. That step inspects the
 * current conversation entry and then does one of three things: it emits a status, transition,
 * interaction or reaction; it stops at a point that needs the user; or it moves to the next
 * conversation entry and posts another step. Transitions, interactions and reactions that carry
 * text are themselves posted after a typing delay, and each posted runnable checks the paused flag
 * only when it runs. Turning autoDelay off makes every delay zero, and cancelAll clears all queued
 * runnables.
 */
package app.chapter.flow

import android.os.Handler
import app.baes.PlaceholderFormatter
import app.baes.UserPreferences
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.BaeEntry
import com.sylavik.entities.ChapterEntry
import com.sylavik.entities.ConversationEntry
import com.sylavik.entities.interactions.Interaction
import checks.BaeEntryChecks
import extensions.ChapterConverter
import extensions.InteractionTiming

class ChapterFlowController {

    private var paused = false
    private var autoDelay = true
    private var flowRunning = false
    private var listener: ChapterListener? = null
    private var pendingInteraction: Runnable? = null

    /**
     * Handler() binds to the Looper of the thread that creates the controller, so the controller
     * must be built on a thread with a Looper, and every posted step then runs on that thread.
     */
    private val transitionHandler = Handler()
    private val reactionHandler = Handler()
    private val interactionHandler = Handler()
    private val entryHandler = Handler()

    private var pendingReaction: Runnable? = null
    private var pendingTransition: Runnable? = null
    private var pendingEntry: Runnable? = null

    fun startChapter(baeDetails: BaeDetails?, chapterEntry: ChapterEntry?) {
        chapterEntry?.let { scheduleNextEntry(it, baeDetails) }
    }

    /**
     * The ChapterTime key is written only the first time, so it keeps the moment this bae's
     * chapter was first scheduled; with null details the key becomes "null-ChapterTime". No step
     * is posted when the chapter has no current conversation entry.
     */
    private fun scheduleNextEntry(chapterEntry: ChapterEntry, baeDetails: BaeDetails?) {
        val key = "${baeDetails?.name}-ChapterTime"
        if (!UserPreferences.contains(key)) {
            UserPreferences.putLong(key, System.currentTimeMillis())
        }
        val conversation = ChapterConverter.currentConversationEntry(chapterEntry)
        if(conversation != null) {
            val runnable = Runnable { dispatchEntry(this, chapterEntry, conversation, baeDetails) }
            pendingEntry = runnable
            // A fixed 1700 ms pause between entries, or 0 when autoDelay is off. Even at 0 the
            // step is posted rather than run inline.
            val delay = if (autoDelay) 1700L else 0L
            entryHandler.postDelayed(runnable, delay)
        }
    }

    private fun dispatchEntry(
        controller: ChapterFlowController,
        chapterEntry: ChapterEntry,
        conversation: ConversationEntry,
        baeDetails: BaeDetails?
    ) {
        // Paused is read when the step runs, not when it was posted, so a step that fires while
        // paused is dropped and nothing here posts it again.
        if (!controller.paused) {
            controller.advanceEntry(chapterEntry, conversation, baeDetails)
        }
    }

    /**
     * Exactly one branch runs per call, in priority order: unsaid status, unfinished transition,
     * hang-on for transitions, unasked interaction, unanswered interaction, unfinished reaction,
     * hang-on for answer, then moving on. flowRunning is set true on entry and set back to false
     * only in the three branches that wait on the user; the other branches leave it true.
     */
    private fun advanceEntry(
        chapterEntry: ChapterEntry,
        conversation: ConversationEntry,
        baeDetails: BaeDetails?
    ) {
        flowRunning = true
        if (isUnsaid(conversation)) {
            val status: BaeEntry? = conversation.status
            if (status != null) {
                getListener()?.onStatus(status)
            }
        } else if (conversation.hasUnfinishedTransitions(baeDetails)) {
            val transition: BaeEntry? = conversation.getFirstUnfinishedTransition(baeDetails)
            if (transition != null) {
                handleTransition(transition, baeDetails)
            }
        } else if (conversation.hasHangOnForTransitions()) {
            flowRunning = false
            val hangOn = conversation.hangOn
            if (hangOn != null) {
                getListener()?.onHangOn(chapterEntry, conversation.whereTo, hangOn)
            }
        } else if (conversation.hasUnaskedInteraction()) {
            val interaction = conversation.interaction
            if (interaction != null) {
                handleInteraction(interaction)
            }
        } else if (conversation.hasUnansweredInteraction()) {
            flowRunning = false
            listener?.onUnansweredInteraction(conversation)
        } else if (conversation.hasUnfinishedReactions(baeDetails)) {
            val reaction: BaeEntry? = conversation.getFirstUnfinishedReactionWithCondition(baeDetails)
            if (reaction != null) {
                handleReaction(reaction, baeDetails)
            }
        } else if (conversation.hasHangOnForAnswer()) {
            flowRunning = false
            val hangOn = conversation.hangOnForAnswer()
            if (hangOn != null) {
                getListener()?.onHangOn(chapterEntry, conversation.whereToForAnswer(), hangOn)
            }
        } else {
            // When the next id is missing from this chapter, the chapter is asked for its next
            // conversation entry instead. The listener gets the id of the entry just finished, not
            // the new one. If nextEntryId is null or no next conversation exists, nothing more is
            // scheduled and flowRunning stays true.
            val nextEntryId = conversation.nextEntryId
            if (nextEntryId != null) {
                val entry = ChapterConverter.findConversationEntry(chapterEntry, nextEntryId)
                if (entry == null) {
                    val nextConversation = baeDetails?.let { chapterEntry.getNextConversationEntry(it) }
                    if (nextConversation != null) {
                        ChapterConverter.setCurrentConversationEntry(chapterEntry, nextConversation)
                        getListener()?.onConversationEntry(conversation.id)
                        scheduleNextEntry(chapterEntry, baeDetails)
                    }
                } else {
                    ChapterConverter.setCurrentConversationEntry(chapterEntry, entry)
                    getListener()?.onConversationEntry(conversation.id)
                    scheduleNextEntry(chapterEntry, baeDetails)
                }
            }
        }
    }

    private fun isUnsaid(conversation: ConversationEntry): Boolean {
        val status = conversation.status
        // A status counts as unsaid while its timeSaid is still 0; a conversation without a status
        // is never unsaid.
        return status!= null && status.timeSaid == 0L
    }

    private fun handleInteraction(interaction: Interaction) {
        val text = interaction.metadata?.interactionText()
        // Blank interaction text skips the pending notice and the typing delay and hands the
        // interaction to the listener at once. Otherwise the delay comes from InteractionTiming.
        if (PlaceholderFormatter.isNotBlankText(text)) {
            listener?.onInteractionPending()
            val runnable = Runnable { notifyInteraction(this, interaction) }
            pendingInteraction = runnable
            val delay = if (autoDelay) InteractionTiming.typingDelay(interaction) else 0L
            interactionHandler.postDelayed(runnable, delay)
        } else {
            listener?.onInteraction(interaction)
        }
    }

    private fun notifyInteraction(controller: ChapterFlowController, interaction: Interaction) {
        if (!controller.paused) {
            controller.listener?.onInteraction(interaction)
        }
    }

    private fun handleReaction(entry: BaeEntry, baeDetails: BaeDetails?) {
        // Follows the same pattern as interactions, but the typing delay is computed from the
        // entry and the bae details by BaeEntryChecks.
        if (PlaceholderFormatter.hasText(entry)) {
            listener?.onWaitingForReaction()
            val runnable = Runnable { notifyReaction(this, entry) }
            pendingReaction = runnable
            val delay = if (autoDelay) BaeEntryChecks.typingDelay(entry, baeDetails) else 0L
            reactionHandler.postDelayed(runnable, delay)
        } else {
            listener?.onReaction(entry)
        }
    }

    private fun notifyReaction(controller: ChapterFlowController, entry: BaeEntry) {
        if (!controller.paused) {
            controller.listener?.onReaction(entry)
        }
    }

    private fun handleTransition(entry: BaeEntry, baeDetails: BaeDetails?) {
        if (PlaceholderFormatter.hasText(entry)) {
            listener?.onTransitionPending()
            val runnable = Runnable { notifyTransition(this, entry) }
            pendingTransition = runnable
            val delay = if (autoDelay) BaeEntryChecks.typingDelay(entry, baeDetails) else 0L
            transitionHandler.postDelayed(runnable, delay)
        } else {
            listener?.onTransition(entry)
        }
    }

    private fun notifyTransition(controller: ChapterFlowController, entry: BaeEntry) {
        if (!controller.paused) {
            controller.listener?.onTransition(entry)
        }
    }

    fun isFlowRunning(): Boolean = flowRunning

    fun getListener(): ChapterListener? = listener

    fun isAutoDelay(): Boolean = autoDelay

    fun cancelAll() {
        // Passing null removes every callback and message on each handler; the pending runnable
        // fields keep their last values.
        transitionHandler.removeCallbacksAndMessages(null)
        interactionHandler.removeCallbacksAndMessages(null)
        reactionHandler.removeCallbacksAndMessages(null)
        entryHandler.removeCallbacksAndMessages(null)
    }

    fun setFlowRunning(flowRunning: Boolean) { this.flowRunning = flowRunning }
    fun setPaused(paused: Boolean) { this.paused = paused }
    fun setListener(listener: ChapterListener?) { this.listener = listener }
    fun setAutoDelay(autoDelay: Boolean) { this.autoDelay = autoDelay }

    /** Set by the chat screen once an opened chat may go on by itself (ConversationStateAction). */
    private var unlocked = false
    fun isUnlocked(): Boolean = unlocked
    fun setUnlocked(unlocked: Boolean) { this.unlocked = unlocked }
}
