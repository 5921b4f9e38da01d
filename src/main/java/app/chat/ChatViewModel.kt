/*
 * Keeps the chat screen's view of one bae's story: the current chapter, a copy of the bae's chat
 * items, and media caches built in init from the bae's stored entry. Most methods read
 * baesManager.selectedBae and currentChapter, hand the work to an injected helper (dialogs,
 * answers, analytics, notifications, remote database), and persist changes through
 * saveCurrentChapter and saveBae. Answers reach answersManager.processInteraction through
 * answerInteraction, which always uses currentChapter, so the chat screen has to set
 * currentChapter with loadCurrentChapter or applyChapter before answering. tryFinishChapter reads
 * the pending entry's whereTo to decide whether the chapter has ended. Delayed work runs on
 * Handlers, and onCleared drops the callbacks of the two field Handlers.
 */
package app.chat

import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.ViewModel
import analytics2.AnalyticsTracker
import app.auth2.GoogleSignInHelper
import app.baes.BaeListManager
import app.baes.CountryList
import app.baes.FeedbackEmailSender
import app.baes.HangOnResolver
import app.baes.LocationProvider
import app.baes.Logger
import app.baes.PlaceholderFormatter
import app.baes.PlayStoreLauncher
import app.baes.PurchaseFlowHelper
import app.baes.SlackReporter
import app.baes.WeeklyRewardTracker
import app.cache.SecureCache
import app.chapter.flow.ChapterAnalytics
import app.chapter.flow.ChapterFlowController
import app.chapter.flow.NotificationScheduler
import app.chapter.flow.NotificationTestPanel
import app.chat2.ChapterInteractionHandler
import app.chat2.ChatItemMapper
import app.dialogs.BaeDialogListener
import app.dialogs.PermissionDialogHelper
import checks.BaeEntryChecks
import extensions.ChapterConverter
import app.helpers.ChatItemStateResolver
import app.loader.ImageCache
import app.loader.LinkCache
import app.loader.VideoCache
import app.loader.VoicePlayer
import app.model.BaeRepository
import app.model2.ChatItemType
import app.model2.ProgressState
import app.model2.QuestionType
import repositories.BaesRepository
import repositories.ChaptersRepository
import repositories.ChatItemsRepository
import billing.BillingManager
import billing.CoinsService
import com.jakewharton.processphoenix.ProcessPhoenix
import com.sylavik.BaeApplication
import com.sylavik.activities.ChatActivity
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.BaeEntry
import com.sylavik.entities.ChapterEntry
import com.sylavik.entities.ConversationEntry
import com.sylavik.entities.NotificationsTimes
import com.sylavik.entities.SelectionNumber
import com.sylavik.entities.SelectionString
import com.sylavik.entities.SpinnerSelection
import com.sylavik.entities.Voted
import com.sylavik.entities.answers.Answer
import com.sylavik.entities.chat.Item
import com.sylavik.entities.interactions.Interaction
import com.sylavik.entities.interactions.InteractionMetadataPayment
import com.sylavik.entities.memories.two_options.ImageMemory
import com.sylavik.entities.memories.two_options.ShareMemory
import ui.adapters.ChatAdapter

/**
 * Takes baeId, where -1 means keep whichever bae baesManager already has selected; any other value
 * selects that bae in init. All other collaborators are injected, and most methods only route
 * calls to one of them.
 */
class ChatViewModel(baeId: Int, val baesManager: BaeListManager, private val encryptorDecryptor: SecureCache, val conversationGenerator: ChapterFlowController, private val answersManager: ChapterInteractionHandler, val chaptersRepository: ChaptersRepository, private val baesRepository: BaesRepository, val chatItemsRepository: ChatItemsRepository, val notificationScheduler: NotificationScheduler, val notificationsTimes: NotificationsTimes, val googlePlayUtil: PlayStoreLauncher, val emailUtil: FeedbackEmailSender,
                    val chatUtil: NotificationTestPanel, val hangOnUtil: HangOnResolver, val billingRepository: BillingManager, private val locationsManager: LocationProvider,
                    val chaptersManager: ChapterAnalytics, val dialogsManager: PermissionDialogHelper, val purchaseFlowHelper: PurchaseFlowHelper, val analyticsUtil: AnalyticsTracker,
                    val firebaseAuthentication: GoogleSignInHelper, val weeklyRewardUtil: WeeklyRewardTracker, val remoteDatabase: BaeRepository, val slackWebhookHelper: SlackReporter,
                    val baeCoinsInterface: CoinsService
) : ViewModel() {
    /**
     * The caches and the voice player are built once in init from the stored entry of the resolved
     * bae. When no entry is stored, each one gets a null list.
     */
    val videoCache: VideoCache
    val imageCache: ImageCache
    val linkCache: LinkCache
    val voicePlayer: VoicePlayer
    val countryList: CountryList
    /**
     * Stays null until loadCurrentChapter, applyChapter or setChapterAndEntry sets it. While it is
     * null, the methods that read it either do nothing or return false.
     */
    var currentChapter: ChapterEntry? = null

    /**
     * A mutable copy of the repository's items, taken at construction; deleteChatItem removes an
     * item from both this list and the repository.
     */
    val chatItemList: MutableList<Item>
    /**
     * Handler() with no arguments binds to the looper of the constructing thread, so the ViewModel
     * must be created on a looper thread. handler carries the postDelayedChatItem polling;
     * secondaryHandler is only emptied in onCleared.
     */
    private val handler = Handler()
    private val secondaryHandler = Handler()



    override fun onCleared() {
        super.onCleared()
        // Removing the callbacks stops any postDelayedChatItem poll that is still re-posting
        // itself. Without this it would keep running after the screen is gone.
        handler.removeCallbacksAndMessages(null)
        secondaryHandler.removeCallbacksAndMessages(null)
        // Detaching the listener keeps location updates from reaching a cleared ViewModel.
        locationsManager.locationListener = null
    }


    /*
        Start of coins tracking section
     */

    fun showChapterDialog(activity: ChatActivity, coinBalance: Long, baeDialogListener: BaeDialogListener) {
        // With no selected bae, no dialog is shown.
        val baeDetails = baesManager.selectedBae ?: return
        dialogsManager.showImagePermission(baeDetails, activity, currentChapter, coinBalance, baeDialogListener)
    }

    fun showConfirmDialog(activity: ChatActivity, coinBalance: Long, baeDialogListener: BaeDialogListener) {
        // Unlike showChapterDialog, a missing bae does not stop the dialog here: a null name is
        // passed on.
        val baeDetails = baesManager.selectedBae
        dialogsManager.showSharePermission(baeDetails?.name, activity,
            currentChapter, coinBalance, baeDialogListener)
    }

    fun showAcceptDialog(activity: ChatActivity, coinBalance: Long, baeDialogListener: BaeDialogListener) {
        // As in showConfirmDialog, the dialog is shown with a null name when no bae is selected.
        val baeDetails = baesManager.selectedBae
        dialogsManager.showLocationPermission(baeDetails?.name, activity,
            currentChapter, coinBalance, baeDialogListener)
    }

    fun showInvitationDialog(activity: ChatActivity, baeDialogListener: BaeDialogListener) {
        // With no selected bae or a null name, the method returns before anything is logged, shown
        // or reported. Otherwise it logs, shows the dialog and reports entry type "I", in that
        // order.
        val baeName = baesManager.selectedBae?.name ?: return
        val bundle = Bundle()
        bundle.putString("action", "Invitation")
        bundle.putString("Bae Name", baeName)
        analyticsUtil.logEventWithBundle("Action Button", bundle)
        dialogsManager.showInvitationPermission(baeName, activity,
            currentChapter, baeDialogListener)
        chaptersManager.reportEntryType(baeName, currentChapter, "I")
    }

    fun showPaymentAction(activity: ChatActivity, baeDialogListener: BaeDialogListener) {
        // The "Action Button" event below is logged in every case; "Bae Name" is added only when a
        // chapter with a payment amount and a selected bae let the dialog open.
        val bundle = Bundle()
        bundle.putString("action", "Chapter payment")
        currentChapter?.let {
            it.paymentAmount?.let {
                val baeDetails = baesManager.selectedBae
                if (baeDetails != null) {
                    bundle.putString("Bae Name", baeDetails.name)
                    // paymentAmount is parsed as a decimal integer, e.g. "50" gives 50. A
                    // non-numeric string makes parseInt throw NumberFormatException.
                    val amount = Integer.parseInt(it)
                    dialogsManager.showChapterPaymentPermission(baeDetails, amount,
                        activity, currentChapter, baeDialogListener)
                }
            }
        }
        analyticsUtil.logEventWithBundle("Action Button", bundle)
    }

    fun showInteractionPayment(activity: ChatActivity, coinBalance: Long, baeDialogListener: BaeDialogListener) {
        val bundle = Bundle()
        bundle.putString("action", "Interaction payment")

        currentChapter?.let {
            // Only the pending entry's interaction is checked, and only when its metadata is
            // InteractionMetadataPayment with a payment set.
            val interaction = ChapterConverter.pendingEntry(it)?.interaction
            interaction?.let {
                (it.metadata as? InteractionMetadataPayment)?.let { metadata ->
                    metadata.payment?.let {
                        val value = it.toInt()

                        val baeDetails = baesManager.selectedBae
                        if (baeDetails == null) {
                            // No selected bae: leave without logging the action.
                            return@showInteractionPayment
                        }
                        bundle.putString("Bae Name", baeDetails.name)
                        dialogsManager.showPaymentPermission(value, baeDetails,
                            activity,
                            currentChapter, coinBalance, baeDialogListener)
                    }
                }
            }

        }
        // Reached when there is no chapter, no pending interaction or no payment, so the event is
        // logged without "Bae Name"; the early return above skips it.
        analyticsUtil.logEventWithBundle("Action Button", bundle)
    }

    /*
        End of coins tracking section
     */


    init {

        // The parameter is shadowed so that the -1 case can be replaced by the selected bae's id.
        // If no bae is selected the id stays -1, and the entry and chat items are loaded with -1.
        var baeId: Int = baeId
        if (baeId == -1) {
            val baeDetails = baesManager.selectedBae
            baeId = baeDetails?.id ?: -1
        } else {
            baesManager.selectBae(baeId)
        }
        Logger.log("Robin", "ViewModel baeId: $baeId")

        val loadEntry = encryptorDecryptor.loadEntry(baeId)
        videoCache = VideoCache(loadEntry?.videoList)
        imageCache = ImageCache(loadEntry?.imageList)
        linkCache = LinkCache(loadEntry?.links)
        voicePlayer = VoicePlayer(loadEntry?.voices)
        countryList = CountryList(loadEntry?.invitations)

        // The repository result is copied into a mutable list, so later edits to chatItemList
        // happen on this copy.
        chatItemList = chatItemsRepository.getChatItems(baeId).toMutableList()
        chatItemsRepository.getChatItems(baeId)
    }

    /**
     * Returns false when there is no current chapter or the chapter has no current entry.
     */
    fun hasAnswer(): Boolean {
        // Validate if the current interaction was answered.
        val chapter = currentChapter
        if (chapter != null) {
            val entry = ChapterConverter.currentEntry(chapter)
            if (entry != null) {
                return (entry.interaction?.answer != null)
            }
        }
        return false
    }

    /**
     * Resets the chapter through ChapterConverter and then saves it. saveChapter is still called
     * when currentChapter is null.
     */
    fun clearCurrentChapter(){
        currentChapter?.let {
            ChapterConverter.resetChapter(it)
        }
        saveCurrentChapter()
    }

    fun reloadBaes(completion: () -> Unit) {
        // Reloads the baes from the remote database and, once they arrive, clears the local caches.
        // On failure the local caches are kept and completion still runs.
        remoteDatabase.fetchBaes({
            // The three repositories are cleared before the fetched baes are stored, so only the
            // server list is stored here. Each fetched bae's encrypted entry is removed, so a
            // later init finds no cached media for those ids.
            chaptersRepository.clear()
            chatItemsRepository.clear()
            baesRepository.clear()

            for (baeRow in it) {
                this.encryptorDecryptor.removeEntry(baeRow.baeId)
            }
            baesManager.storeServerBaes(it)
            completion()
        },{ completion() }  )
    }



    fun saveBae(bae: BaeDetails) {
        baesRepository.save(bae)
    }

    fun saveChatItem(chatItem: Item) {
        chatItemsRepository.saveChatItem(chatItem)
    }

    fun deleteChatItem(chatItem: Item) {
        // Removes the item by equality from the in-memory list first, then from the repository.
        chatItemList.remove(chatItem)
        chatItemsRepository.delete(chatItem)
    }

    /**
     * Starts the conversation flow for the selected bae from currentChapter; continueConversation
     * and updateStatus both lead here. Does nothing when no bae is selected.
     */
    fun updateBaeDetails() {
        val baeDetails = baesManager.selectedBae
        baeDetails?.let {
            conversationGenerator.startChapter(it, currentChapter)
        }
    }

    fun postDelayedChatItem(chatItem: Item, delay: Long, curState: Int,
                            listener: () -> Unit) {
        // Re-resolves the chat item state after the delay, keeps polling until the state reaches
        // curState, and then notifies the listener once.
        handler.postDelayed({
            // The state is resolved again on each tick. Example: with delay 500 and curState 2,
            // the item is checked every 500 ms until its state is 2. The listener then runs once.
            // There is no limit on attempts, so only onCleared ends a poll whose state never
            // matches.
            chatItem.state = ChatItemStateResolver.resolveState(chatItem)
            if (chatItem.state != curState) {
                postDelayedChatItem(chatItem, delay, curState, listener)
            } else {
                listener()
            }
        }, delay)
    }

    fun saveBaeEntry(baeEntry: BaeEntry, completion: (Item?, Boolean) -> Unit) {
        // The timestamp is set and the chapter saved before the entry is turned into a chat item,
        // so the saved progress covers this entry whatever the branch below does.
        baeEntry.timeSaid = System.currentTimeMillis()
        saveCurrentChapter()

        if (BaeEntryChecks.hasKeys(baeEntry)){
            learnKeysAndSave(currentChapter, baeEntry.keys)
        }

        if (BaeEntryChecks.hasImage(baeEntry)) {
            val baeDetails = baesManager.selectedBae

            // The returned triple holds the chat item, whether the image should become the profile
            // image, and the image itself.
            val mapper = ChatItemMapper.toChatItem(baeEntry, baeDetails?.id, imageCache)
            if (mapper.second) {
                // The image becomes the bae's profile image.
                baesManager.selectedBae?.let { selectedBae ->
                    mapper.third?.let { image ->
                        selectedBae.profileImage = image
                        saveBae(selectedBae)
                    }
                }
            }

            // The flag passed on is true only when an image came back, whatever was decided about
            // the profile image.
            completion(mapper.first, (mapper.third != null))
        } else if (PlaceholderFormatter.hasText(baeEntry)) {
            val baeDetails = baesManager.selectedBae
            // With no selected bae the item gets bae id 0. Entries with neither an image nor text
            // give completion(null, false).
            val chatItem = Item(baeDetails?.id ?: 0, baeEntry.timeSaid,
                    ChatItemType.CHAT_ITEM_TYPE_GF_TEXT.value)
            chatItem.text = baeEntry.text


            completion(chatItem, false)
        } else {
            completion(null, false)
        }
    }

    fun learnKeysAndSave(chapter: ChapterEntry?, keys: List<String>?) {
        // Each key is learned on the selected bae's userRelations; the bae is then saved once,
        // even when keys is null. The chapter argument is not read.
        keys?.forEach { key ->
            baesManager.selectedBae?.userRelations?.learnKey(key)
        }
        baesManager.selectedBae?.let {
            saveBae(it)
        }
    }

    fun saveCurrentChapter() {
        // Saves the current chapter entry.
        chaptersRepository.saveChapter(currentChapter)
    }

    fun updateStatus(status: BaeEntry) {
        // Does nothing without a selected bae. Otherwise the status is stamped and stored on the
        // bae, the bae and the chapter are saved, and the flow is started again through
        // updateBaeDetails.
        status.timeSaid = System.currentTimeMillis()
        val baeDetails = baesManager.selectedBae
        baeDetails?.let {
            it.status = status
            saveBae(baeDetails)
            saveCurrentChapter()

            updateBaeDetails()
        }
    }

    fun endHangOn() {
        // Only the entry returned by the resolver is marked ENDED and saved; a null result changes
        // nothing.
        hangOnUtil.resolveHangOnFallback(currentChapter)?.let {
            it.state = ProgressState.ENDED.value
            saveCurrentChapter()
        }
    }

    private fun updateChapterIndex(index: Int) {
        baesManager.selectedBae?.let {
            // Writes the chapter index through baesRepository directly. That is the same call
            // saveBae makes.
            it.chapter = index
            baesRepository.save(it)
        }
    }

    private fun withChapterIndex(callback: (chapterIndex: Int) -> Unit) {
        // The callback is skipped entirely when no bae is selected; it gets the bae's stored
        // chapter index.
        baesManager.selectedBae?.let {
            callback(it.chapter)
        }
    }

    private fun withNextChapter(callback: (nextChapter: ChapterEntry) -> Unit) {
        withChapterIndex {
            val nextChapterIndex = it + 1
            // Only indexes of 1 or more look up a next chapter. An index of -1 (no chapter yet)
            // gives 0, and an index of 0 gives 1, so neither looks one up. Example: index 3 finds
            // chapter 4 of the selected bae, and the callback runs only if that chapter exists.
            if (nextChapterIndex > 1) {
                val nextChapter = chaptersRepository.findChapter(baesManager.selectedBae?.id, nextChapterIndex)
                nextChapter?.let { callback(it) }
            }
        }
    }

    fun withBaeName(completion: (baeName: String?) -> Unit) {
        val baeDetails = baesManager.selectedBae
        // Completion is not called without a selected bae, but it is called with null when the bae
        // has no name.
        baeDetails?.let {
            completion(baeDetails.name)
        }
    }

    fun advanceToNextEntry() {
        // Increments the stored chapter index: -1 becomes 1 and 3 becomes 4.
        withChapterIndex {
            val index = if (it != -1) (it + 1) else 1
            updateChapterIndex(index)
        }
    }

    private fun findConversationEntry(entryId: Int): ConversationEntry? {
        // Searches currentChapter, not any chapter a caller passed in. tryFinishChapter depends on
        // this for its availability and next lookups.
        return currentChapter?.conversationEntryList?.
                firstOrNull { it.id == entryId }
    }

    fun answerYes(chapter: ChapterEntry?, listener: () -> Unit) {
        answersManager.answerYes(chapter, listener)
    }

    fun answerNo(chapter: ChapterEntry?, listener: () -> Unit) {
        answersManager.answerNo(chapter, listener)
    }

    fun answerShare(chapter: ChapterEntry?, isLiked: Boolean, listner: () -> Unit) {
        // The report is sent even when no answer can be set below, for example when the chapter
        // has no pending interaction.
        val value = if (isLiked) {
            "Success"
        } else {
            "Failed"
        }
        withBaeName {
            if (it != null) {
                chaptersManager.reportEntryTypeAnswer(it, chapter, "S", value)
            }
        }

        // Create the answer.
        val memory = ShareMemory(isLiked)
        memory.timeCollected = System.currentTimeMillis()

        // The ShareMemory answer goes on the pending entry's interaction and is then processed
        // against currentChapter.
        chapter?.let { chapterEntry ->
            ChapterConverter.pendingEntry(chapterEntry)?.interaction?.let { interaction ->
                interaction.answer = Answer(memory)
                answerInteraction(interaction, listner)
            }
        }
    }

    fun declineShare(chapter: ChapterEntry?, listener: () -> Unit) {
        // Reports "N" through reportEntryAnswer, which carries no entry type, unlike answerShare's
        // "S". The stored answer is always a ShareMemory(false).
        withBaeName {
            if (it != null) {
                chaptersManager.reportEntryAnswer(it, chapter, "N")
            }
        }

        val memory = ShareMemory(false)
        memory.timeCollected = System.currentTimeMillis()
        chapter?.let { chapterEntry ->
            ChapterConverter.pendingEntry(chapterEntry)
                    ?.interaction?.let { interaction ->
                interaction.answer = Answer(memory)
                answerInteraction(interaction, listener)
            }
        }
    }

    fun answerLocationPermission(chapter: ChapterEntry?, isApproved: Boolean,
                                 listener: () -> Unit) {
        answersManager.handleLocationPermission(chapter, isApproved, listener)
    }

    fun answerName(chapter: ChapterEntry?, word: String, listener: () -> Unit) {
        answersManager.answerName(chapter, word, listener)
    }

    fun answerImage(conversationEntry: ConversationEntry, listener: () -> Unit) {
        // Create the answer.
        val memory = ImageMemory(false)
        memory.timeCollected = System.currentTimeMillis()

        // The chapter is saved even when the entry has no interaction, in which case no answer is
        // set or processed.
        // An answer the chat screen attached (an approved image) stays; otherwise it is a decline.
        if (conversationEntry.interaction?.answer == null) conversationEntry.interaction?.answer = Answer(memory)
        saveCurrentChapter()
        conversationEntry.interaction?.let {
            answerInteraction(it, listener)
        }
    }

    fun answerNumberSelection(chapter: ChapterEntry?, spinnerSelections: List<SelectionNumber>,
                              selectedOption: SpinnerSelection?,
                              listener: () -> Unit) {
        answersManager.answerNumberSelection(chapter, spinnerSelections, selectedOption, listener)
    }

    fun answerWordSelection(chapter: ChapterEntry?, spinnerSelections: List<SelectionString>,
                            selectedOption: SpinnerSelection?,
                            listener: () -> Unit) {
        answersManager.answerWordSelection(chapter, spinnerSelections, selectedOption, listener)
    }

    fun answerStoryChoice(chapter: ChapterEntry?, selections: Int, listener: () -> Unit) {
        answersManager.answerStoryChoice(chapter,  selections, listener)
    }

    fun answerEntry(chapter: ChapterEntry?, id: Int, chatAdapter: ChatAdapter, listener: () -> Unit) {
        // Process the interaction.
        if (chapter == null) {
            return
        }

        // Falls back to the entry with id 1 when id is not found. If neither exists, nothing is
        // changed and the listener does not run.
        var entry = ChapterConverter.entryAt(chapter, id)
        if (entry == null) {
            entry = ChapterConverter.entryAt(chapter, 1)
        }

        entry?.let {
            ChapterConverter.setCurrentEntry(chapter, it)
            // The listener runs only when the adapter reports no typing item.
            if (!chatAdapter.hasTypingItem()) {
                listener()
            }
        }
    }

    fun answerInteraction(interaction: Interaction, listner: (() -> Unit)?) {
        // Always processes against currentChapter, even when the calling method got a different
        // chapter.
        answersManager.processInteraction(currentChapter, interaction, listner)
    }

    fun sendInvitation(chapter: ChapterEntry?) {
        // The report is skipped when there is no bae name, but the "Invitation" key is still
        // learned and saved whenever a bae is selected.
        withBaeName {
            if (it == null) return@withBaeName
            chaptersManager.reportEntryTypeAnswer(it, chapter, "I", "Success")
        }

        val baeDetails = baesManager.selectedBae
        baeDetails?.let {
            it.userRelations?.learnKey("Invitation")
            saveBae(it)
        }
    }

    fun loadCurrentChapter(completion: (activeChapter: ChapterEntry?) -> Unit) {
        withChapterIndex {
            var chapterIndex = it;
            // A stored index of -1 means the bae has no chapter yet: chapter 1 is persisted and
            // loaded. Example: -1 loads chapter 1, while 4 loads chapter 4.
            if (chapterIndex == -1) {
                chapterIndex = 1
                updateChapterIndex(1)
            }

            // Completion is not called without a selected bae or bae id. When it is called, it
            // gets the loaded chapter, which may be null.
            baesManager.selectedBae?.let {
                baeDetails ->
                baeDetails.id?.let { baeId ->
                    currentChapter = chaptersRepository.loadChapter(baeId, chapterIndex)
                    completion(currentChapter)
                }
            }
        }
    }

    fun setChapterAndEntry(chapterNum: Int, entryNum: Int) {
        baesManager.selectedBae?.let { baeDetails ->
            baeDetails.chapter = chapterNum
            if (entryNum >= 1) {
                baeDetails.entry = entryNum
                val updatedChapter = chaptersRepository.findChapter(baeDetails.id, chapterNum)
                // reloadBaes clears the chapter, chat item and bae repositories, so the saves must
                // run inside its completion; saved earlier, they would be wiped. If the fetch fails
                // nothing is cleared and the completion still runs.
                updatedChapter?.let { chapterFile ->
                    reloadBaes {
                        // If the chapter has no entry with id entryNum, nothing is saved and the
                        // app is not restarted, even though the baes were already reloaded.
                        chapterFile.conversationEntryList?.
                                firstOrNull { it.id == entryNum }?.let { entry ->
                            val activeChapter = chapterFile
                            ChapterConverter.setCurrentEntry(chapterFile, entry)
                            currentChapter = activeChapter
                            saveCurrentChapter()
                            baesRepository.save(baeDetails)

                            // Restarts the app process so the new position is loaded.
                            fun restartApp() {
                                ProcessPhoenix.triggerRebirth(BaeApplication.getInstance());
                            }

                            // The restart fires 1000 ms after the saves, through a new Handler
                            // that onCleared does not clear.
                            Handler().postDelayed({
                                restartApp()
                            }, 1000);
                        }
                    }


                }
            }
        }

    }

    fun scheduleEntry(scheduledEntryId: Int, dialChapter: ChapterEntry?, timeInterval: Long, listener: () -> Unit) {
        // The entry is looked up in dialChapter, not in currentChapter. Without it, or without a
        // selected bae and id, nothing is scheduled.
        val conversationEntry = dialChapter?.let { ChapterConverter.entryAt(it, scheduledEntryId) }
        conversationEntry?.let {

            baesManager.selectedBae?.let { baeDetails ->
                baeDetails.id?.let { baeId ->
                    baesManager.getBaeById(baeId) {
                        val bae = it
                        // Uses the bae returned by getBaeById, not the selected object. A missing
                        // name becomes an empty string, and a missing profile image gives a null
                        // URL.
                        val name = bae.name ?: ""
                        val imageUrl = bae.profileImage?.url

                        // Schedule the entry's local notification.
                        if (notificationScheduler.scheduleEntryNotification(baeId, name,
                                        imageUrl, conversationEntry, timeInterval,
                                        bae)) {
                            // The listener runs only when scheduling succeeds; a failure is
                            // reported instead and the listener is never called.
                            listener()
                        } else {
                            slackWebhookHelper.reportError("ERROR!", "Didn't schedule notification 1", "")
                        }
                    }
                }
            }
        }
    }

    fun scheduleNextChapter(timeInterval: Long, listener: () -> Unit) {
        withNextChapter {
            // The next chapter's first entry is scheduled, so nothing happens unless
            // withNextChapter found a chapter.
            val conversationEntry = it.firstConversationEntry
            conversationEntry?.let {
                baesManager.selectedBae?.let { baeDetails ->
                    baeDetails.id?.let { baeId ->
                        baesManager.getBaeById(baeId) {
                            val bae = it
                            val name = bae.name ?: ""
                            val imageUrl = bae.profileImage?.url

                            // Schedule the first entry of the next chapter.
                            if (notificationScheduler.scheduleEntryNotification(baeId, name,
                                            imageUrl, conversationEntry, timeInterval,
                                            bae)) {
                                listener()
                            } else {
                                // As in scheduleEntry, a failed schedule reports an error and the
                                // listener is not called.
                                slackWebhookHelper.reportError("ERROR!", "Didn't schedule notification 2", "")
                            }
                        }
                    }
                }
            }
        }
    }


    fun showBaeEndDialog(activity: ChatActivity, yesListener: () -> Unit, noListener: () -> Unit) {
        val bundle = Bundle()
        bundle.putString("action", "Bae End")
        val baeDetails = baesManager.selectedBae

        baeDetails?.let {
            bundle.putString("Bae Name", baeDetails.name)

            // Without a signed-in user id or a bae id, the method returns before anything happens:
            // no ended-bae update and no dialog.
            val userId = firebaseAuthentication.userId ?: return
            val baeId = baeDetails.id ?: return
            remoteDatabase.updateEndedBaes(userId, baeId, { _ ->
                // Track the ended baes in analytics.
                analyticsUtil.setUserProperty("Ended Baes", firebaseAuthentication.listener?.endedBaes.toString())
            })

            // Both buttons mark the bae as voted and save it; only the Voted flag sent remotely
            // differs, true for yes and false for no.
            dialogsManager.showEndStoryDialog(baeDetails, activity, {
                yesListener()
                baeDetails.voted = true
                saveBae(baeDetails)

                //Update voted story
                firebaseAuthentication.userId?.let { currentUserId ->
                    val selectedBaeId = baesManager.selectedBae?.id ?: -1
                    val voted = Voted(true, selectedBaeId)
                    remoteDatabase.updateVotedBaes(currentUserId, voted)
                }
            }, {
                noListener()
                baeDetails.voted = true
                saveBae(baeDetails)

                //Update voted story
                firebaseAuthentication.userId?.let { currentUserId ->
                    val selectedBaeId = baesManager.selectedBae?.id ?: -1
                    val voted = Voted(false, selectedBaeId)
                    remoteDatabase.updateVotedBaes(currentUserId, voted)
                }
            })

            //Update current week object with ended bae
            val weeklyReport = weeklyRewardUtil.lastReport
            // The ended bae is registered only when a weekly report exists; otherwise the method
            // returns here, after the dialog has been shown.
            val reportId = weeklyReport?.dayMonthYear ?: return
            remoteDatabase.registerEndedBaeInsight(userId, baeDetails, reportId)
        }
    }

    fun finishConversation() {
        // Order: reset and save the chapter, end any hang-on, then switch the flow to automatic
        // delays.
        clearCurrentChapter()
        endHangOn()
        conversationGenerator.setAutoDelay(true)
    }

    /**
     * Returns true, marking the chapter finished and saving it, only in these cases: the finished
     * pending entry has no whereTo; availability and next are both -1; the available entry is
     * finished and is STORY_RESPOND with no answer route or an answer route whose next is -1; it
     * is finished, STORY_SEE, and next is -1; it is STORY_CHAPTER; or it is unfinished
     * STORY_RESPOND and no entry with id next exists. Example: next 5 with availability -1 returns
     * false.
     */
    fun tryFinishChapter(chapter: ChapterEntry?, baeDetails: BaeDetails): Boolean {
        // Check if the current chapter has finished.
        chapter?.let { chapterFile ->
            val entry = ChapterConverter.pendingEntry(chapterFile)
            if (entry != null && entry.isFinished(baeDetails)) {
                // Run chapter ending interaction.
                val interaction = entry.interaction
                // With an interaction, the route depends on the given answer; without one, the
                // entry's fixed whereTo is used.
                val whereTo = if (interaction != null) interaction.whereToByAnswer() else entry.whereTo
                if (whereTo == null) {
                    chapterFile.finished = true
                    saveCurrentChapter()

                    return true
                }

                val next = whereTo.next
                val availability = whereTo.availability
                // An availability of -1 means no other entry gates the chapter. Whether it ends
                // then depends only on next.
                if (availability == -1) {
                    if (next != -1) {
                        return false
                    }
                    // Chapter has finished.
                    chapterFile.finished = true
                    saveCurrentChapter()

                    return true
                }

                // Availability is an entry id, looked up in currentChapter rather than in chapter.
                val availableEntry = this.findConversationEntry(availability)
                if (availableEntry != null && availableEntry.isFinished(baeDetails)) {
                    if (availableEntry.interaction?.type == QuestionType.TYPE_STORY_RESPOND.value) {
                        if (availableEntry.hasWhereToForAnswer()) {
                            val nextType = availableEntry.whereToForAnswer()?.next
                            // A null next is treated like a real next: the chapter continues.
                            if (nextType == null || nextType != -1) {
                                return false
                            }
                        }
                        chapterFile.finished = true
                        saveCurrentChapter()

                        return true
                    }
                    if (availableEntry.interaction?.type == QuestionType.TYPE_STORY_SEE.value) {
                        if (next != -1) {
                            return false
                        }
                        chapterFile.finished = true
                        saveCurrentChapter()

                        return true
                    }
                    if (availableEntry.interaction?.type == QuestionType.TYPE_STORY_CHAPTER.value) {
                        chapterFile.finished = true
                        saveCurrentChapter()

                        return true
                    }
                } else {
                    // The available entry has not finished yet.
                    val availabilityType = availableEntry?.interaction?.type
                    if (availabilityType == QuestionType.TYPE_STORY_RESPOND.value) {
                        val chapter: ConversationEntry? =
                                this.findConversationEntry(next)
                        if (chapter == null) {
                            chapterFile.finished = true
                            saveCurrentChapter()

                            return true
                        } else {
                            return false
                        }
                    } else if (availableEntry?.interaction?.type == QuestionType.TYPE_STORY_SEE.value) {
                        return false
                    } else if (availableEntry?.interaction?.type == QuestionType.TYPE_STORY_CHAPTER.value) {
                        chapterFile.finished = true
                        saveCurrentChapter()

                        return true
                    }
                }
            }
        }
        return false
    }

    fun resetNotificationState() {
        // Stopping the voice player is the only effect.
        voicePlayer.stop()
    }

    /*
        The chat screen's calls
     */

    fun getUserId(completion: (String) -> Unit) {
        // Completion is skipped when getUserId returns null.
        firebaseAuthentication.getUserId()?.let(completion)
    }

    fun continueConversation() = updateBaeDetails()

    /**
     * Only sets the chapter; it is not saved until something calls saveCurrentChapter.
     */
    fun applyChapter(chapter: ChapterEntry?) {
        currentChapter = chapter
    }

    /** Lets the flow start again: nothing waits on a question any more. */
    fun resetInteraction() = conversationGenerator.setFlowRunning(false)

    /** Drops the flow's pending lines. */
    fun clearQueue() = conversationGenerator.cancelAll()

    /**
     * Counts as a decline because answerImage stores ImageMemory(false), unless an answer is
     * already attached to the interaction.
     */
    fun declineImage(conversationEntry: ConversationEntry, listener: () -> Unit) = answerImage(conversationEntry, listener)

    fun reportPermission(chapter: ChapterEntry?, type: String, answer: String) {
        // Nothing is reported without a selected bae or when its name is null.
        withBaeName { name -> name?.let { chaptersManager.reportEntryTypeAnswer(it, chapter, type, answer) } }
    }

    /** A question has been put to the user and waits for the answer. */
    fun isInteractionShown(): Boolean {
        // A timeSaid of 0 means the entry has not been said yet. When the interaction is null,
        // null != 0L is true, and hasUnansweredInteraction alone decides.
        val entry = currentChapter?.let { ChapterConverter.currentConversationEntry(it) } ?: return false
        return entry.interaction?.timeSaid != 0L && entry.hasUnansweredInteraction()
    }
}
