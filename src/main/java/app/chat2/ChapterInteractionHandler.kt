/*
 * Records the user's answers to chapter interactions for the selected bae. Each answer method
 * wraps the reply in a Memory stamped with the current time and attaches it to the interaction of
 * the entry's converted conversation entry. It then hands off to processInteraction, which turns
 * the answer into an unsent user chat item, saves it, saves the chapter entry and calls the
 * listener. Most answers are also reported to ChapterAnalytics under the selected bae's name. Name
 * and location answers can write into that bae's user relations and save its details. When no bae
 * is selected, reporting and detail updates are skipped.
 */
package app.chat2

import app.baes.BaeListManager
import app.baes.LocationProvider
import app.baes.PlaceholderFormatter
import app.chapter.flow.ChapterAnalytics
import app.chapter.flow.NotificationScheduler
import app.model2.ChatItemType
import app.model2.MessageStatus
import app.model2.QuestionType
import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.ChapterEntry
import com.sylavik.entities.SelectionNumber
import com.sylavik.entities.SelectionString
import com.sylavik.entities.SpinnerSelection
import com.sylavik.entities.answers.Answer
import com.sylavik.entities.chat.Item
import com.sylavik.entities.interactions.Interaction
import com.sylavik.entities.interactions.InteractionMetadataLocation
import com.sylavik.entities.interactions.InteractionMetadataName
import com.sylavik.entities.interactions.InteractionMetadataStoryConversation
import com.sylavik.entities.locations.BaeLocation
import com.sylavik.entities.memories.LocationPermissionMemory
import com.sylavik.entities.memories.Memory
import com.sylavik.entities.memories.MultiSelectionNumberMemory
import com.sylavik.entities.memories.MultiSelectionWordMemory
import com.sylavik.entities.memories.NameMemory
import com.sylavik.entities.memories.StoryMemory
import com.sylavik.entities.memories.two_options.YesNoMemory
import extensions.ChapterConverter
import repositories.BaesRepository
import repositories.ChatItemsRepository
import repositories.ChaptersRepository

public class ChapterInteractionHandler(
    private val baesManager: BaeListManager,
    private val baesRepository: BaesRepository,
    private val chatItemsRepository: ChatItemsRepository,
    private val chaptersRepository: ChaptersRepository,
    private val notificationScheduler: NotificationScheduler,
    private val locationsManager: LocationProvider,
    private val chaptersManager: ChapterAnalytics
) {

    /**
     * Reports the typed word first, so analytics receives it even when the entry has no usable
     * name interaction and the method returns early.
     */
    fun answerName(entry: ChapterEntry?, word: String, listener: () -> Unit) {
        baesManager.selectedBae?.name?.let { name -> chaptersManager.reportEntryAnswer(name, entry, word) }

        val interaction: Interaction = entry?.let { ChapterConverter.conversationEntry(it) }?.interaction ?: return

        // An interaction without a type gets no answer, and the listener is never called.
        if (interaction.type == null) return

        val interactionMetadata = interaction.metadata
        if (interactionMetadata !is InteractionMetadataName) return

        val code = interactionMetadata.code
        // Only a code of type "Name" stores the word in the bae's user relations and saves the
        // details. Other codes still get the NameMemory answer below.
        if (code != null && code.type == "Name") {
            baesManager.selectedBae?.apply {
                userRelations?.name = word
                persistDetails(this)
            }
        }
        val memory: Memory = NameMemory(word)
        memory.timeCollected = System.currentTimeMillis()
        interaction.answer = Answer(memory)
        processInteraction(entry, interaction, listener)
    }

    fun answerStoryChoice(entry: ChapterEntry?, storyChoice: Int, listener: () -> Unit) {
        // Uses the story conversation conversion, unlike the other answers. It returns without
        // reporting when the entry or its interaction is missing.
        val conversationEntry = entry?.let { ChapterConverter.storyConversationEntry(it) } ?: return
        val interaction = conversationEntry.interaction ?: return

        baesManager.selectedBae?.name?.let { name -> chaptersManager.reportInteraction(name, entry, interaction, storyChoice) }

        interaction.timeSaid = System.currentTimeMillis()
        // timeSaid is stamped before this check, so a choice with no selection text leaves the
        // interaction marked as said but unanswered, and the listener is not called.
        val storyText = (interaction.metadata as? InteractionMetadataStoryConversation)?.selectionText(storyChoice) ?: return

        val memory: Memory = StoryMemory(storyChoice, storyText)
        memory.timeCollected = System.currentTimeMillis()
        interaction.answer = Answer(memory)
        // A story chapter answer stamps the reaction from getFirstUnfinishedReactionWithCondition
        // for the bae and saves the entry. It processes without the listener, so the caller is not
        // notified for this type. It also returns early when no bae is selected.
        if (interaction.type == QuestionType.TYPE_STORY_CHAPTER.value) {
            val bae = baesManager.selectedBae ?: return
            conversationEntry.getFirstUnfinishedReactionWithCondition(bae)?.apply { timeSaid = System.currentTimeMillis() }
            persistChapterEntry(entry)
            processInteraction(entry, interaction)
        } else if (interaction.type == QuestionType.TYPE_STORY_RESPOND.value) {
            // A story response first cancels the selected bae's pending entry notification.
            baesManager.selectedBae?.id?.let { id -> notificationScheduler.cancelEntryNotification(id) }
            processInteraction(entry, interaction, listener)
        } else {
            processInteraction(entry, interaction, listener)
        }
    }

    /**
     * Reports "N" and answers with a false YesNoMemory. If the entry converts to no interaction,
     * nothing is processed and the listener is not called.
     */
    fun answerNo(entry: ChapterEntry?, listener: () -> Unit) {
        baesManager.selectedBae?.name?.let { name -> chaptersManager.reportEntryAnswer(name, entry, "N") }
        val memory: Memory = YesNoMemory(false)
        memory.timeCollected = System.currentTimeMillis()
        entry?.let { ChapterConverter.conversationEntry(it) }?.let { chapterEntryExtended ->
            chapterEntryExtended.interaction?.answer = Answer(memory)
            chapterEntryExtended.interaction?.let { interaction -> processInteraction(entry, interaction, listener) }
        }
    }

    /**
     * This is the refusal path. The Decline memory is saved with the entry before the interaction
     * is looked up again and processed.
     */
    private fun declineLocationPermission(entry: ChapterEntry?, listener: () -> Unit) {
        val memory: Memory = LocationPermissionMemory("Decline")
        memory.timeCollected = System.currentTimeMillis()
        entry?.let { ChapterConverter.conversationEntry(it) }?.let { chapterEntryExtended ->
            chapterEntryExtended.interaction?.answer = Answer(memory)
            persistChapterEntry(entry)
        }
        // Looked up again, as answering may change the current conversation entry
        entry?.let { ChapterConverter.conversationEntry(it) }?.interaction?.let { interaction ->
            processInteraction(entry, interaction, listener)
        }
    }

    /**
     * Reports "Y" and answers with a true YesNoMemory, following the same steps as answerNo.
     */
    fun answerYes(entry: ChapterEntry?, listener: () -> Unit) {
        baesManager.selectedBae?.name?.let { name -> chaptersManager.reportEntryAnswer(name, entry, "Y") }

        val memory: Memory = YesNoMemory(true)
        memory.timeCollected = System.currentTimeMillis()
        entry?.let { ChapterConverter.conversationEntry(it) }?.let { chapterEntryExtended ->
            chapterEntryExtended.interaction?.answer = Answer(memory)
            chapterEntryExtended.interaction?.let { interaction -> processInteraction(entry, interaction, listener) }
        }
    }

    /**
     * When locationRequested is true, all the work runs inside the location callback, so the
     * listener fires only once a location arrives. Otherwise the request is treated as declined.
     */
    fun handleLocationPermission(entry: ChapterEntry?, locationRequested: Boolean, listener: () -> Unit) {
        if (locationRequested) {
            locationsManager.startLocationUpdates(object : LocationProvider.LocationListener {
                override fun onLocationChanged(location: BaeLocation) {
                    // A location already stored in the user relations makes each update return at
                    // once, so no answer is recorded from it.
                    val doesLocationExists = baesManager.selectedBae?.userRelations?.location != null
                    if (doesLocationExists) return

                    // Starts empty; the comparison below uses whatever the getBaeById callback has
                    // assigned by then.
                    var previousCountry: String? = ""
                    val baeId = baesManager.selectedBae?.id
                    baeId?.let { id -> baesManager.getBaeById(id) { bae -> previousCountry = bae.location?.country } }

                    // The memory is chosen by country: a null country gives Broken, a country
                    // equal to previousCountry gives Same, and any other country gives Different.
                    // For example, "FR" against a previous "FR" gives Same, while "FR" against
                    // "DE" gives Different.
                    val memory: LocationPermissionMemory = when {
                        location.country == null -> LocationPermissionMemory("Broken")
                        location.country == previousCountry -> LocationPermissionMemory("Same")
                        location.country != previousCountry -> LocationPermissionMemory("Different")
                        else -> LocationPermissionMemory("Approve")
                    }

                    memory.timeCollected = System.currentTimeMillis()
                    // The location is kept on the memory so processInteraction can attach it to a
                    // location chat item.
                    memory.baeLocation = location
                    entry?.let { ChapterConverter.conversationEntry(it) }?.let { chapterEntryExtended ->
                        val interaction: Interaction? = chapterEntryExtended.interaction
                        interaction?.answer = Answer(memory)
                        // Only interactions with location metadata store the location on the bae
                        // and save its details. The entry is saved either way.
                        if (chapterEntryExtended.interaction?.metadata is InteractionMetadataLocation) {
                            baesManager.selectedBae?.apply {
                                userRelations?.location = location
                                persistDetails(this)
                            }
                        }
                        persistChapterEntry(entry)
                    }
                    // The interaction is looked up again after the save, as in
                    // declineLocationPermission.
                    entry?.let { ChapterConverter.conversationEntry(it) }?.interaction?.let { interaction ->
                        processInteraction(entry!!, interaction, listener)
                    }
                }
            })
        } else {
            declineLocationPermission(entry, listener)
        }
    }

    /**
     * The listener runs once the answer is settled: at once when no chat item is needed, else after
     * the user's item and the entry are saved.
     */
    fun processInteraction(entry: ChapterEntry?, interaction: Interaction, listener: (() -> Unit)? = null) {
        // Interactions that need no chat item skip both saves and only call the listener.
        if (interaction.shouldContinueWithoutChatItem()) {
            listener?.invoke()
            return
        }
        val chatText = interaction.answer?.chatText
        // Without a collected time there is nothing to stamp the item with, so the method returns
        // without calling the listener. Blank chat text below does the same.
        val timeSaid = interaction.answer?.memory?.timeCollected ?: return

        if (!PlaceholderFormatter.isNotBlankText(chatText)) return

        // With no selected bae, the item is filed under user id 0.
        val userId = baesManager.selectedBae?.id?.toInt() ?: 0

        var item: Item? = null
        // Location questions answered with a LocationPermissionMemory get a dedicated item: a
        // location item when approved, gps_privacy text when broken, and maybe_later text
        // otherwise. Any other memory type falls through to the plain text item.
        if (interaction.type == QuestionType.TYPE_QUESTION_LOCATION.value || interaction.type == QuestionType.TYPE_LOCATION.value) {
            val memory = interaction.answer?.memory

            when (memory) {
                is LocationPermissionMemory -> {
                    if (memory.isApprove) {
                        item = Item(userId, timeSaid, ChatItemType.CHAT_ITEM_TYPE_USER_LOCATION.value)
                        item.baeLocation = memory.baeLocation
                        item.state = MessageStatus.NOT_SENT.value
                    } else if (memory.isBroken) {
                        item = Item(userId, timeSaid, ChatItemType.CHAT_ITEM_TYPE_USER_TEXT.value)
                        item.state = MessageStatus.NOT_SENT.value
                        item.text = BaeApplication.instance.getString(R.string.gps_privacy)
                    } else {
                        item = Item(userId, timeSaid, ChatItemType.CHAT_ITEM_TYPE_USER_TEXT.value)
                        item.state = MessageStatus.NOT_SENT.value
                        item.text = BaeApplication.instance.getString(R.string.maybe_later)
                    }
                }
            }
        }
        // The default item is the answer's chat text as an unsent user text message.
        if (item == null) {
            item = Item(userId, timeSaid, ChatItemType.CHAT_ITEM_TYPE_USER_TEXT.value)
            item.state = MessageStatus.NOT_SENT.value

            item.text = chatText
        }

        // The chat item is saved before the entry, and the listener runs only after both saves.
        saveChatItem(item)

        persistChapterEntry(entry)
        listener?.invoke()
    }

    fun answerNumberSelection(
        entry: ChapterEntry?,
        spinnerSelections: List<SelectionNumber>,
        selection: SpinnerSelection?,
        listener: () -> Unit
    ) {
        // A missing entry or interaction ends the call before timeSaid is set, and the listener is
        // not called.
        val interaction: Interaction = entry?.let { ChapterConverter.conversationEntry(it) }?.interaction ?: return

        // timeSaid is set before the metadata and selection checks, so a selection of the wrong
        // type still marks the interaction as said without an answer.
        interaction.timeSaid = System.currentTimeMillis()

        if (interaction.metadata == null) return
        if (selection !is SelectionNumber) return

        val selectionNumber: SelectionNumber = selection
        val memory: Memory = MultiSelectionNumberMemory(spinnerSelections, selectionNumber)
        memory.timeCollected = System.currentTimeMillis()

        interaction.answer = Answer(memory)

        // The chosen number is reported as text only after the answer has been attached.
        baesManager.selectedBae?.name?.let { name -> chaptersManager.reportEntryAnswer(name, entry, "${selectionNumber.selection}") }
        processInteraction(entry, interaction, listener)
    }

    /**
     * Follows the same steps as answerNumberSelection for word choices and reports the selection's
     * single string.
     */
    fun answerWordSelection(entry: ChapterEntry?, spinnerSelections: List<SelectionString>, selection: SpinnerSelection?, listener: () -> Unit) {
        val interaction: Interaction = entry?.let { ChapterConverter.conversationEntry(it) }?.interaction ?: return

        interaction.timeSaid = System.currentTimeMillis()

        if (interaction.metadata == null) return
        if (selection !is SelectionString) return

        val selectionString: SelectionString = selection
        val memory: Memory = MultiSelectionWordMemory(spinnerSelections, selectionString)
        memory.timeCollected = System.currentTimeMillis()

        interaction.answer = Answer(memory)

        baesManager.selectedBae?.name?.let { name -> chaptersManager.reportEntryAnswer(name, entry, selectionString.single) }
        processInteraction(entry, interaction, listener)
    }

    private fun saveChatItem(item: Item) {
        chatItemsRepository.save(item)
    }

    private fun persistDetails(entry: BaeDetails) {
        baesRepository.save(entry)
    }

    private fun persistChapterEntry(entry: ChapterEntry?) {
        chaptersRepository.save(entry)
    }
}
