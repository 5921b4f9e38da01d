/*
 * Reacts to a conversation entry only while a bae is selected and the conversation generator is
 * locked. Unfinished transitions, unfinished reactions or a finished entry lead to a chat refresh;
 * any other entry, with or without an unanswered interaction, only refreshes bae details.
 */
package com.sylavik.activities

import com.sylavik.entities.ConversationEntry

internal class ConversationStateAction(private val activity: ChatActivity, private val entry: ConversationEntry) : () -> Unit {
    override fun invoke() {
        val baeDetails = activity.viewModel.baesManager.selectedBae
        if (baeDetails != null) {
            if (!activity.viewModel.conversationGenerator.isUnlocked()) {
                if (entry.hasUnfinishedTransitions( baeDetails) || entry.hasUnfinishedReactions(baeDetails) || entry.isFinished( baeDetails)) {
                    // Opened from a push, the generator stays locked; otherwise it is unlocked
                    // before the refresh.
                    if (!activity.fromPushTrace) {
                        activity.viewModel.conversationGenerator.setUnlocked(true)
                        refreshChat(activity)
                    } else {
                        activity.viewModel.conversationGenerator.setUnlocked(false)
                        refreshChat(activity)
                    }
                } else if (entry.hasUnansweredInteraction()) {
                    activity.viewModel.updateBaeDetails()
                } else {
                    activity.viewModel.updateBaeDetails()
                }
            }
        }
    }
}
