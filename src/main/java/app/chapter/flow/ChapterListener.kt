/*
 * Receives the flow controller's events. These cover finished content to show (status, transition,
 * reaction, interaction), notices that content is pending behind a typing delay, points where the
 * flow waits on the user, and moves to a new conversation entry.
 */
package app.chapter.flow

import com.sylavik.entities.BaeEntry
import com.sylavik.entities.ChapterEntry
import com.sylavik.entities.ConversationEntry
import com.sylavik.entities.HangOn
import com.sylavik.entities.interactions.Interaction
import com.sylavik.entities.whereto.WhereTo

interface ChapterListener {
    fun onTransition(entry: BaeEntry)
    fun onUnansweredInteraction(entry: ConversationEntry)
    fun onWaitingForReaction()
    fun onHangOn(chapterEntry: ChapterEntry?, whereTo: WhereTo?, hangOn: HangOn)
    fun onStatus(entry: BaeEntry)
    fun onReaction(reaction: BaeEntry)
    fun onInteraction(interaction: Interaction)
    fun onConversationEntry(id: Int)
    fun onInteractionPending()
    fun onTransitionPending()
}
