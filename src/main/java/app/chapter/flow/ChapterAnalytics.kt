/*
 * Turns chapter-flow events into calls on BaeAnalytics. Each public method forwards one event
 * under the bae name, along with the chapter id and the id of that chapter's current conversation
 * entry, both as strings. The conversation is looked up through ChapterConverter at the moment of
 * reporting, so the logged conversation id is whichever entry is current when the method is
 * called. reportInteraction is the one method that picks a logging call itself, and it chooses by
 * interaction type.
 */
package app.chapter.flow

import analytics2.BaeAnalytics
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.ChapterEntry
import com.sylavik.entities.interactions.Interaction
import extensions.ChapterConverter
import app.model2.QuestionType

class ChapterAnalytics(private val chapterAnalysis: BaeAnalytics) {

    fun reportDetailsVisible(baeDetails: BaeDetails, reachedTheEnd: Boolean) {
        chapterAnalysis.logBaeEndResponse(baeDetails, reachedTheEnd)
    }

    fun reportDetailsDismissed(baeDetails: BaeDetails) {
        chapterAnalysis.logBaeEndShown(baeDetails)
    }

    fun reportEntryType(baeName: String, chapter: ChapterEntry?, type: String) {
        // A null chapter skips the lookup, and the string templates then turn both missing ids
        // into the text "null". The event is still logged rather than dropped.
        val conversation = chapter?.let { ChapterConverter.currentConversationEntry(it) }
        chapterAnalysis.logEntry(baeName, "${chapter?.id}", "${conversation?.id}", type)
    }

    fun reportEntryIndex(baeName: String, chapter: ChapterEntry?, index: Int) {
        val conversation = chapter?.let { ChapterConverter.currentConversationEntry(it) }
        chapterAnalysis.logAnswerAe(baeName, "${chapter?.id}", "${conversation?.id}", "$index")
    }

    fun reportEntry(baeName: String, chapter: ChapterEntry?) {
        chapterAnalysis.logChapterCompleted(baeName, "${chapter?.id}")
    }

    fun reportEntryAnswer(baeName: String, chapter: ChapterEntry?, answer: String) {
        val conversation = chapter?.let { ChapterConverter.currentConversationEntry(it) }
        chapterAnalysis.logAnswer(baeName, "${chapter?.id}", "${conversation?.id}", answer)
    }

    fun reportEntryTypeAnswer(baeName: String, chapter: ChapterEntry?, type: String, answer: String) {
        val conversation = chapter?.let { ChapterConverter.currentConversationEntry(it) }
        chapterAnalysis.logEntryWithAnswer(baeName, "${chapter?.id}", "${conversation?.id}", type, answer)
    }

    fun reportEntryChoice(baeName: String, chapter: ChapterEntry?, type: String) {
        val conversation = chapter?.let { ChapterConverter.currentConversationEntry(it) }
        chapterAnalysis.logPlainEntry(baeName, "${chapter?.id}", "${conversation?.id}", type)
    }

    fun reportEntryChoiceAnswer(baeName: String, chapter: ChapterEntry?, type: String, answer: String) {
        val conversation = chapter?.let { ChapterConverter.currentConversationEntry(it) }
        chapterAnalysis.logAnswerEntry(baeName, "${chapter?.id}", "${conversation?.id}", type, answer)
    }

    fun reportEntryTypeOnly(baeName: String, chapter: ChapterEntry?, type: String) {
        val conversation = chapter?.let { ChapterConverter.currentConversationEntry(it) }
        chapterAnalysis.logEventEntry(baeName, "${chapter?.id}", "${conversation?.id}", type)
    }

    /**
     * Story see, respond and chapter types log the index through logAnswerAe. Story conversation
     * and choice3 types log it through logAnswer. Any other type logs nothing. For example, a
     * choice3 interaction at index 1 sends "1" as the answer to logAnswer.
     */
    fun reportInteraction(baeName: String, chapter: ChapterEntry?, interaction: Interaction, index: Int) {
        if (interaction.type == QuestionType.TYPE_STORY_SEE.value) {
            reportEntryIndex(baeName, chapter, index)
        } else if (interaction.type == QuestionType.TYPE_STORY_RESPOND.value) {
            reportEntryIndex(baeName, chapter, index)
        } else if (interaction.type == QuestionType.TYPE_STORY_CHAPTER.value) {
            reportEntryIndex(baeName, chapter, index)
        } else if (interaction.type == QuestionType.TYPE_STORY_CONVERSATION.value) {
            reportEntryIndexChoice(baeName, chapter, index)
        } else if (interaction.type == QuestionType.TYPE_CHOICE3.value) {
            reportEntryIndexChoice(baeName, chapter, index)
        }
    }

    /**
     * Differs from reportEntryIndex only in the analytics call: this one goes to logAnswer, so the
     * index is recorded the same way reportEntryAnswer records an answer string.
     */
    fun reportEntryIndexChoice(baeName: String, chapter: ChapterEntry?, index: Int) {
        val conversation = chapter?.let { ChapterConverter.currentConversationEntry(it) }
        chapterAnalysis.logAnswer(baeName, "${chapter?.id}", "${conversation?.id}", "$index")
    }
}
