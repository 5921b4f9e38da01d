/*
 * Runs the chat screen for one bae's scripted story. ChatViewModel's conversationGenerator reports
 * each step through the listener methods here (onTransition, onReaction, onInteraction, onHangOn,
 * onUnansweredInteraction). These save progress with saveCurrentChapter, set the bae's status
 * through changeStatus, and then either store a chat item or call continueConversation. Answers
 * from AnswersView, dialogs, permission results and sub-activity results go to viewModel answer
 * methods, whose callbacks move the story on. Paid images, videos and voices share one unlock path
 * that spends coins or falls back to deductOrPurchase. onStart, through checkNotifications,
 * chooses between restarting and resuming the conversation, while pendingAction and
 * paymentInProgress keep dialogs and spends from overlapping.
 */
package com.sylavik.activities

import ui.adapters.ChatAdapter
import ui.adapters.ChatMediaCallbacks
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import app.binding.ChatActivityBinding
import app.chapter.flow.ChapterListener
import app.chat.BaseActivity
import app.chat.ChatViewModel
import chat.changeStatus
import chat.deductOrPurchase
import chat.prepareItemHandling
import chat.setupChatButton
import chat.setupTitle
import chat.showCoinsAdded
import chat.showCoinsDeducted
import chat.showPaymentDialog
import chat.showStore
import chat.showStoryChapter
import chat.showStoryRespond
import chat.showStorySee
import com.android.billingclient.api.SkuDetails
import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.db.Image
import com.sylavik.db.Video
import com.sylavik.db.Voice
import com.sylavik.entities.BaeEntry
import com.sylavik.entities.ChapterEntry
import com.sylavik.entities.ConversationEntry
import com.sylavik.entities.HangOn
import com.sylavik.entities.SelectionNumber
import com.sylavik.entities.SelectionString
import com.sylavik.entities.SpinnerSelection
import com.sylavik.entities.VoiceWithPosition
import com.sylavik.entities.answers.Answer
import com.sylavik.entities.chat.Item
import com.sylavik.entities.images.BaeImage
import com.sylavik.entities.images.BaeVideo
import com.sylavik.entities.interactions.Interaction
import com.sylavik.entities.interactions.InteractionMetadataPayment
import com.sylavik.entities.links.SylavikLink
import com.sylavik.entities.memories.Memory
import com.sylavik.entities.memories.StoryMemory
import com.sylavik.entities.memories.two_options.ImageMemory
import com.sylavik.entities.voices.BaeVoice
import com.sylavik.entities.whereto.WhereTo
import com.sylavik.views.AnswersView
import com.sylavik.views.SylavikRecyclerView
import app.model2.AppKeys
import app.model2.ChatItemType
import app.model2.MessageStatus
import app.model2.ProgressState
import app.model2.QuestionType
import app.dialogs.BaeDialogListener
import app.dialogs.BaseDialog
import extensions.bookmarkedConversationEntry
import extensions.conversationEntryAt
import extensions.currentConversationEntry
import extensions.isInProgress
import extensions.isPending
import extensions.markAvailable
import extensions.reminderText
import extensions.startFrom
import app.baes.UserPreferences
import app.baes.DateFormatter
import app.baes.ErrorLogger
import app.baes.FilesDownloader
import helpers.KeyboardUtils
import app.baes.LoadingOverlay
import app.baes.Logger
import app.baes.NetworkUtils
import app.baes.PermissionHelper
import app.baes.PlaceholderFormatter
import app.baes.ShareHelper
import app.baes.SnackbarUtils
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import status.BaeOnlineStatus
import states.ItemState
import states.UiState

class ChatActivity : BaseActivity(), ChapterListener, ChatMediaCallbacks,
        ChatAdapter.Listener, AnswersView.AnswersListener, BaeDialogListener {
    /**
     * Koin builds the view model lazily on first access and passes the launching intent's "BaeId"
     * extra as its parameter; a missing extra gives -1. The intent is read only at that moment, so
     * the first access has to happen while the chat's own intent is still set. onBackPressed
     * touches viewModel before it replaces intent.
     */
    val viewModel: ChatViewModel by viewModel {
        val baeId = intent.getIntExtra("BaeId", -1)
        Logger.log("Devon", "Activity baeId: $baeId")
        parametersOf(baeId)
    }
    /**
     * Holds the dialog reported through onDialogCreated. onUnansweredInteraction opens a location,
     * share or image dialog only while this is null. The dialog outcome callbacks (location,
     * share, image, invitation, chapter payment and interaction payment No) set it back to null so
     * the next prompt can appear.
     */
    var pendingAction: BaseDialog? = null
        private set
    /**
     * Request code for the picture pager and video sub-activities. A result with this code in
     * onActivityResult sets resumedFromSubActivity, whatever its result code.
     */
    private val requestCode = 908

    /**
     * True while onStart fetches the remote user. onResume leaves the loading overlay up during
     * that time, and both fetch callbacks clear the flag.
     */
    var userFetching = false
    /**
     * Set when an image, video or voice unlock starts spending from a sufficient balance, and
     * cleared by either spendCoins callback. While it is true, showImage, playVideo and
     * unlockVoice show a wait message and return, so a second unlock through these methods waits
     * for the first spend.
     */
    var paymentInProgress = false
    /**
     * Set by onActivityResult for requestCode and cleared at the end of checkNotifications. While
     * it is true, the scrolls in checkNotifications' non-notification branch are skipped.
     */
    var resumedFromSubActivity = false
        private set
    /**
     * Taken from the "PushTrace" intent extra in onCreate. checkNotifications uses it to decide on
     * scrolling to the end and, when a notification is due, to log "Entry Notification Click".
     */
    var fromPushTrace = false
        private set
    var interactionCount = 0
    /**
     * onDestroy removes every callback and message queued on this handler.
     */
    val handler = Handler()
    /**
     * binding and chatAdapter are both set in onCreate; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ChatActivityBinding
    lateinit var chatAdapter: ChatAdapter

    //region Listeners
    override fun onHangOn(chapter: ChapterEntry?, to: WhereTo?, hangOn: HangOn) {
        // The flags are tried in this order, so a visible hang-on is treated as online even if
        // another flag is also set. A hang-on with none of the three flags changes nothing, and
        // chapter is not used.
        if (hangOn.isVisible) {
            changeStatus(0, BaeOnlineStatus.ONLINE.value)
        } else if (hangOn.isAway) {
            handleAway(hangOn, to)
        } else if (hangOn.isOffline) {
            handleOffline(hangOn, to)
        }
    }

    private fun handleAway(hangOn: HangOn, whereTo: WhereTo?) {
        // Only a hang-on still NOT_STARTED runs this block. Flipping it to STARTED and saving at
        // once means that later calls for the same hang-on skip the scheduling and the
        // availability stamps.
        if (hangOn.state == ProgressState.NOT_STARTED.value) {
            hangOn.state = ProgressState.STARTED.value
            viewModel.saveCurrentChapter()
            // scheduleEntry books whereTo.next on the current chapter for hangOn.time. Its
            // callback refreshes the title's test-time display and announces the bae as away. With
            // no whereTo, nothing is scheduled.
            whereTo?.let { to ->
                viewModel.scheduleEntry(to.next, viewModel.currentChapter, hangOn.time) {
                    binding.titleView.setTestTimeUI(viewModel.baesManager.selectedBae?.id)
                    viewModel.baesManager.selectedBae?.name?.let {
                        SnackbarUtils.show(binding.rlContent, "$it is now AWAY")
                    }
                }
            }
            // availability is the index of the entry that becomes available during the away time,
            // and -1 means there is none. That entry's first unfinished transition and its
            // interaction get the current time as timeSaid before markAvailable, and then the
            // chapter is saved.
            whereTo?.availability?.let { availability ->
                if (availability != -1) {
                    viewModel.currentChapter?.let { chapter ->
                        chapter.conversationEntryAt(availability)?.let { entry ->
                            viewModel.baesManager.selectedBae?.let { bae ->
                                entry.getFirstUnfinishedTransition(bae)
                                        ?.let { it.timeSaid = System.currentTimeMillis() }
                                entry.interaction?.timeSaid = System.currentTimeMillis()
                                viewModel.currentChapter?.let { current ->
                                    current.markAvailable(entry)
                                }
                                viewModel.saveCurrentChapter()
                            }
                        }
                    }
                }
            }
        }
        // Everything from here runs on every call, not only the first. This refreshes the status
        // and raises the prompt for an unanswered entry that is available, once a call.
        binding.titleView.setTestTimeUI(viewModel.baesManager.selectedBae?.id)

        // The away status is set on every call, including repeat calls for a hang-on that is
        // already STARTED.
        changeStatus(0, BaeOnlineStatus.AWAY.value)
        val availability = whereTo?.availability
        // The availability entry is looked up again so that its unanswered question is offered
        // even when the first block was skipped. An entry without an interaction, or one already
        // answered, raises nothing.
        if (availability != null && availability != -1) {
            viewModel.currentChapter?.let { chapter ->
                chapter.conversationEntryAt(availability)?.let { entry ->
                    entry.interaction?.let {
                        if (!it.hasAnswer()) {
                            onUnansweredInteraction(entry)
                        }
                    }
                }
            }
        }
    }

    override fun onSkip() {

    }

    /**
     * Logs "Invite No" with the bae's id (0 when null), name, chapter and entry, then clears
     * pendingAction so a later prompt can open.
     */
    override fun onInvitationNo() {
        val bae = viewModel.baesManager.selectedBae
        if (bae != null) {
            val bundle = Bundle()
            bundle.putInt("Bae Id", bae.id ?: 0)
            bundle.putString("Bae Name", bae.name)
            bundle.putInt("Chapter", bae.chapter)
            bundle.putInt("Entry", bae.entry)
            viewModel.analyticsUtil.logEventWithBundle("Invite No", bundle)
        }
        pendingAction = null
    }

    override fun onStatus(status: BaeEntry) {
        viewModel.updateStatus(status)
        binding.titleView.setStatus(status)
    }

    /**
     * Clears pendingAction and logs "Invite Yes" with the same fields as onInvitationNo. It then
     * waits for the user id and shares the invitation deep link text together with it.
     */
    override fun onInvitationYes() {
        pendingAction = null
        val bae = viewModel.baesManager.selectedBae
        if (bae != null) {
            val bundle = Bundle()
            bundle.putInt("Bae Id", bae.id ?: 0)
            bundle.putString("Bae Name", bae.name)
            bundle.putInt("Chapter", bae.chapter)
            bundle.putInt("Entry", bae.entry)
            viewModel.analyticsUtil.logEventWithBundle("Invite Yes", bundle)
        }
        viewModel.getUserId {
            ShareHelper.shareText(this, getString(R.string.invitation_deep_link), it)
        }
    }

    /**
     * Plays the local file at path through voicePlayer and passes the length it reports to
     * onLength; position is not used. playVoice(extra, onLength) calls this for a downloaded voice
     * whose row is not LOCKED.
     */
    override fun saveMessage(position: Int, path: String, onLength: (Long) -> Unit) {
        viewModel.voicePlayer.playLocalVoice(path) {
            onLength(it)
        }
    }

    /**
     * If location permission is already granted, the location question is answered true and the
     * bae comes back online. Otherwise the permission is requested. When it is granted,
     * onRequestPermissionsResult calls this method again for the current entry, and this time the
     * first branch answers.
     */
    override fun onLocationApproved() {
        pendingAction = null
        if (PermissionHelper.hasLocation(this)) {
            viewModel.answerLocationPermission(viewModel.currentChapter, true) {
                changeStatus(0, BaeOnlineStatus.ONLINE.value)
            }
        } else {
            PermissionHelper.requestLocation(this) {
                viewModel.getUserId {
                }
            }
        }
    }

    /**
     * Answers the location question false, whether the user declined the dialog or denied the
     * permission, and then sets the bae online.
     */
    override fun onLocationDeclined() {
        pendingAction = null
        viewModel.answerLocationPermission(viewModel.currentChapter, false) {
            changeStatus(0, BaeOnlineStatus.ONLINE.value)
        }
    }

    /**
     * The keyboard is hidden through the focused view's window token before the word is stored as
     * the name answer. With no focused view, the token passed is null.
     */
    override fun onTextSubmitted(word: String) {
        KeyboardUtils.hide(currentFocus?.windowToken)
        viewModel.answerName(viewModel.currentChapter, word) {
            changeStatus(0, BaeOnlineStatus.ONLINE.value)
        }
    }

    /**
     * The string and number spinners answer through separate view model methods, but both set the
     * bae online when the answer is stored.
     */
    override fun onStringSpinnerSelected(from: List<SelectionString>, selection: SpinnerSelection?) {
        viewModel.answerWordSelection(viewModel.currentChapter, from, selection) {
            changeStatus(0, BaeOnlineStatus.ONLINE.value)
        }
    }

    override fun onNumberSpinnerSelected(from: List<SelectionNumber>, selection: SpinnerSelection?) {
        viewModel.answerNumberSelection(viewModel.currentChapter, from, selection) {
            changeStatus(0, BaeOnlineStatus.ONLINE.value)
        }
    }

    /**
     * Called for an entry whose question has no answer yet. When the app is in the background or
     * has no current activity, a notification for this entry is scheduled first, with empty
     * strings standing in for a missing name or image URL. The question type then picks the UI:
     * payment types show the chat button, location, share and image types open a dialog, and the
     * answer types open AnswersView. A type outside these lists gets no UI, and in every case the
     * flow is marked running at the end.
     */
    override fun onUnansweredInteraction(conversationEntry: ConversationEntry) {
        val app = BaeApplication.instance
        if (app.inBackground || app.currentActivity == null) {
            viewModel.baesManager.selectedBae?.let { bae ->
                bae.id?.let { baeId ->
                    viewModel.notificationScheduler.scheduleInteractionNotification(baeId, bae.name ?: "",
                            bae.profileImage?.url ?: "", conversationEntry)
                }
            }
        }

        val type = conversationEntry.interaction?.type
        if (type == QuestionType.TYPE_QUESTION_PAYMENT.value ||
                type == QuestionType.TYPE_PAYMENT.value) {
            val bae = viewModel.baesManager.selectedBae
            if (bae != null) {
                val bundle = Bundle()
                bundle.putInt("Bae Id", bae.id ?: 0)
                bundle.putString("Bae Name", bae.name)
                viewModel.analyticsUtil.logEventWithBundle("Payment Interaction", bundle)
            }
            // A payment question is not shown at once. The chat button is set to the
            // question-payment state, and tapping it calls viewModel.showInteractionPayment
            // through the click handler that showUiState installs.
            showUiState(UiState.UI_STATE_QUESTION_PAYMENT.value)
        } else if (type == QuestionType.TYPE_QUESTION_LOCATION.value ||
                type == QuestionType.TYPE_LOCATION.value) {
            if (pendingAction == null) {
                // The dialog receives this activity as both context and listener, with 2000L as
                // its second argument. onDialogCreated then stores it in pendingAction, so a
                // second call while it is open shows nothing.
                viewModel.showAcceptDialog(this, 2000L, this)
            }
        } else if (type == QuestionType.TYPE_QUESTION_SHARE.value ||
                type == QuestionType.TYPE_SHARE.value) {
            if (pendingAction == null) {
                viewModel.showConfirmDialog(this, 2000L, this)
            }
        } else if (type == QuestionType.TYPE_QUESTION_IMAGE.value ||
                type == QuestionType.TYPE_IMAGE.value) {
            if (pendingAction == null) {
                viewModel.showChapterDialog(this, 2000L, this)
            }
        } else if (type == QuestionType.TYPE_QUESTION_YES_NO.value ||
                type == QuestionType.TYPE_QUESTION_NAME.value ||
                type == QuestionType.TYPE_NAME.value ||
                type == QuestionType.TYPE_WORD.value ||
                type == QuestionType.TYPE_YES_NO.value ||
                type == QuestionType.TYPE_QUESTION_MULTISELECTION_STRING.value ||
                type == QuestionType.TYPE_QUESTION_MULTISELECTION_NUMBER.value ||
                type == QuestionType.TYPE_CHOICE3.value ||
                type == QuestionType.TYPE_STORY_CONVERSATION.value ||
                type == QuestionType.TYPE_STORY_SEE.value ||
                type == QuestionType.TYPE_STORY_CHAPTER.value ||
                type == QuestionType.TYPE_STORY_RESPOND.value ||
                type == QuestionType.TYPE_MULTISELECTION_STRING.value ||
                type == QuestionType.TYPE_MULTISELECTION_NUMBER.value) {
            // animate follows the generator's auto-delay mode and is handed to showInteraction.
            // The dimmed answersBackground is made visible before the answers appear.
            val animate = viewModel.conversationGenerator.isAutoDelay()
            binding.answersBackground.visibility = View.VISIBLE
            viewModel.baesManager.selectedBae?.let {
                binding.answersView.showInteraction(it, conversationEntry.interaction, object : AnswersView.AnswersAnimationsCallbacks {
                    override fun onAnimationUpdate() {
                        // While the answers animate, the list follows the growing panel only if
                        // the user was already at the bottom, so reading older messages is not
                        // interrupted.
                        if (binding.rvChat.isAtEnd()) {
                            binding.rvChat.scrollToBottom()
                        }
                    }

                    override fun onAnimationEnd() {
                    }
                }, animate)
            }
        }
        // Reached for every type, including those that showed nothing.
        viewModel.conversationGenerator.setFlowRunning(true)
    }

    /**
     * The chapter is cleared before startChatConversation reads viewModel.currentChapter, and the
     * answers panel is collapsed with analytics on.
     */
    fun restartChapter() {
        viewModel.clearCurrentChapter()
        hideAnswersView(true)
        startChatConversation()
    }

    /**
     * Sharing renders rlContent as an image and needs storage permission. Without it, the
     * permission is requested, and a grant comes back through onRequestPermissionsResult, which
     * calls this again when the current question is TYPE_QUESTION_SHARE. Any exception is printed
     * and dropped after pendingAction has already been cleared, so nothing is shared in that case.
     */
    override fun onShareApproved() {
        pendingAction = null
        try {
            if (PermissionHelper.hasStorage(this)) {
                viewModel.getUserId {
                    ShareHelper.shareImage(this, binding.rlContent, it, getString(R.string.invitation_deep_link))
                }
            } else {
                PermissionHelper.requestStorage(this) {
                    viewModel.getUserId {
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Unlock path for a paid video. Example: with notificationCount 50 and price 20, downloadVideo
     * starts at once with 30 as the new balance, and spendCoins runs with paymentInProgress set; a
     * failed spend opens the store. With notificationCount 10 the balance is short, so
     * deductOrPurchase decides, and on success it passes the resulting coins to the download. The
     * click is logged before the paymentInProgress check, so blocked clicks are counted as well.
     */
    override fun playVideo(video: BaeVideo, position: Int,
                                      downloadStart: () -> Unit, onUnlocked: (Int) -> Unit) {

        viewModel.baesManager.selectedBae?.let {
            viewModel.analyticsUtil.logVideoEvent("LVideo Click", video, it)
        }

        if (paymentInProgress) {
            SnackbarUtils.show(binding.rlContent, getString(R.string.please_wait_for_download_finish))
            return
        }

        // listener holds the loaded user, and its notificationCount is the balance compared with
        // the price. The download and its unlock record start before spendCoins reports back; the
        // flag only guards against a second click in the meantime.
        viewModel.firebaseAuthentication.listener?.let { user ->
            val price = video.getPrice()
            if (user.notificationCount >= price) {
                downloadVideo(video, user.notificationCount - price, downloadStart, onUnlocked)
                paymentInProgress = true
                viewModel.baesManager.selectedBae?.let { baeDetails ->
                    viewModel.baeCoinsInterface.spendCoins(price, "video", baeDetails, {
                        paymentInProgress = false
                        viewModel.analyticsUtil.logVideoEvent("LVideo Deduct!", video, baeDetails)
                    }, {
                        paymentInProgress = false
                        showStore()
                    })
                }
            } else {
                viewModel.baesManager.selectedBae?.let { baeDetails ->
                    viewModel.analyticsUtil.logVideoEvent("LVideo Poor", video, baeDetails)
                    deductOrPurchase(video.getPrice(), "video", baeDetails, { coins ->
                        viewModel.baesManager.selectedBae?.let {
                            viewModel.analyticsUtil.logVideoEvent("LVideo Deduct Realtime!", video, it)
                        }
                        downloadVideo(video, coins, downloadStart, onUnlocked)
                    }, {
                        viewModel.baesManager.selectedBae?.let {
                            viewModel.analyticsUtil.logVideoEvent("LVideo Purchase Popup", video, it)
                        }
                        showStore()
                    })
                }
            }
        } ?: run {
            // With no loaded user the balance cannot be checked here, so an error is reported and
            // deductOrPurchase decides. If it fails, the interaction payment dialog opens instead
            // of the store.
            viewModel.slackWebhookHelper.reportError("ERROR!", "No user for unlocking image", "")
            viewModel.baesManager.selectedBae?.let { baeDetails ->
                deductOrPurchase(video.getPrice(), "image", baeDetails, { coins ->
                    downloadVideo(video, coins, downloadStart, onUnlocked)
                }, {
                    showInteractionPaymentDialog(video.getPrice())
                })
            }
        }
    }

    /**
     * Builds the Video unlock record from the bae's current chapter and entry, with bae id -1 when
     * unknown, and stores it remotely. A missing uid returns from the whole method before
     * downloadStart, so the row never starts loading. onUnlocked receives the balance the caller
     * computed, and only after the remote update succeeds.
     */
    private fun downloadVideo(video: BaeVideo, newCoinsValue: Int, downloadStart: () -> Unit,
                              onUnlocked: (Int) -> Unit) {
        viewModel.baesManager.selectedBae?.let { baeDetails ->
            viewModel.firebaseAuthentication.listener?.let {
                val id = it.uid ?: return
                val v = Video()
                v.baeId = baeDetails.id ?: -1
                v.baeName = baeDetails.name
                v.id = video.id
                v.price = video.getPrice()
                v.url = video.url
                v.chapter = baeDetails.chapter
                v.entry = baeDetails.entry
                v.date = DateFormatter.now()

                downloadStart()
                viewModel.remoteDatabase.updateUnlockedVideos(id, v, {
                    onUnlocked(newCoinsValue)
                })
            }
        }
    }

    override fun onInteraction(interaction: Interaction) {
        // Each said interaction is stamped and saved before anything is shown. Valid text becomes
        // a bae text item dated with that stamp, which takes the typing row's place. Otherwise the conversation
        // continues directly.
        interactionCount++
        interaction.timeSaid = System.currentTimeMillis()
        viewModel.saveCurrentChapter()
        val text = interaction.metadata?.interactionText()
        if (PlaceholderFormatter.isNotBlankText(text)) {
            // Without a selected bae the item gets bae id 0. continueConversation is not called on
            // this branch.
            val baeId = viewModel.baesManager.selectedBae?.id ?: 0
            val newItem = Item(baeId, interaction.timeSaid, ChatItemType
                    .CHAT_ITEM_TYPE_GF_TEXT.value)
            newItem.text = text
            viewModel.saveChatItem(newItem)
        } else {
            viewModel.baesManager.selectedBae?.let { viewModel.continueConversation() }
        }
    }

    /**
     * A reaction still pending for the bae is saved through saveBaeEntry. If its analytics were
     * sent, the whole adapter is refreshed; a returned item is stored as a chat item, and no item
     * means the conversation moves straight on. A reaction already handled only gets a new
     * timeSaid, is saved with the chapter and continues. With no selected bae, nothing happens.
     */
    override fun onReaction(reaction: BaeEntry) {
        viewModel.baesManager.selectedBae?.let { baeDetails ->
            if (reaction.isPending(baeDetails)) {
                viewModel.saveBaeEntry(reaction) { item, analyticSent ->
                    if (analyticSent) {
                        chatAdapter.refresh()
                    }
                    if (item != null) {
                        viewModel.saveChatItem(item)
                    } else {
                        viewModel.baesManager.selectedBae?.let {
                            viewModel.continueConversation()
                        }
                    }
                }
            } else {
                reaction.timeSaid = System.currentTimeMillis()
                viewModel.saveCurrentChapter()
                viewModel.baesManager.selectedBae?.let {
                    viewModel.continueConversation()
                }
            }
        }
    }

    /**
     * The answer, an ImageMemory(true) stamped now, is put on the entry before the permission
     * check, so it is set even while permission is being requested. A later grant reaches
     * onRequestPermissionsResult, which calls this method again for a TYPE_QUESTION_IMAGE entry
     * and replaces the answer with a fresh memory. A null entry only clears pendingAction.
     */
    override fun onImageApproved(conversationEntry: ConversationEntry?) {
        pendingAction = null
        conversationEntry ?: return
        val memory: Memory = ImageMemory(true)
        memory.timeCollected = System.currentTimeMillis()
        conversationEntry.interaction?.answer = Answer(memory)
        if (PermissionHelper.hasStorage(this)) {
            conversationEntry.interaction?.let {
                viewModel.answerImage(conversationEntry) {
                    changeStatus(2000, BaeOnlineStatus.ONLINE.value) {
                        viewModel.continueConversation()
                    }
                }
            }
        } else {
            PermissionHelper.requestStorage(this) {
                viewModel.getUserId {
                }
            }
        }
    }

    /**
     * Declining needs no permission. After declineImage, the bae comes back online and the
     * conversation continues.
     */
    override fun onImageDeclined(conversationEntry: ConversationEntry?) {
        pendingAction = null
        conversationEntry ?: return
        viewModel.declineImage(conversationEntry) {
            changeStatus(0, BaeOnlineStatus.ONLINE.value) {
                viewModel.continueConversation()
            }
        }
    }

    override fun onShareDeclined() {
        pendingAction = null
        // Unlike onImageDeclined, the status change here receives 2000 rather than 0 as its first
        // argument.
        viewModel.declineShare(
                viewModel.currentChapter,
        ) {
            changeStatus(2000, BaeOnlineStatus.ONLINE.value) {
                viewModel.continueConversation()
            }
        }
    }

    /**
     * Yes and No answers from AnswersView only set the bae online in their callbacks; they do not
     * call continueConversation here.
     */
    override fun onYes() {
        viewModel.answerYes(
                viewModel.currentChapter,
        ) {
            changeStatus(0, BaeOnlineStatus.ONLINE.value)
        }
    }

    override fun onNo() {
        viewModel.answerNo(
                viewModel.currentChapter,
        ) {
            changeStatus(0, BaeOnlineStatus.ONLINE.value)
        }
    }

    /**
     * openGallery and sendImages start the same picture pager with the bae id (0 when none) and
     * the URL list; activePosition is not passed on. Both use requestCode, so coming back marks
     * resumedFromSubActivity.
     */
    override fun openGallery(
            activePosition: Int, photoUrlList: ArrayList<String>) {
        val intent = Intent(this, ActivityPicturesPager::class.java)
        val bundle = Bundle()
        bundle.putInt("baeId", viewModel.baesManager.selectedBae?.id ?: 0)
        bundle.putStringArrayList("images", photoUrlList)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }

    override fun sendImages(photoUrlList: ArrayList<String>) {
        val intent = Intent(this, ActivityPicturesPager::class.java)
        val bundle = Bundle()
        bundle.putInt("baeId", viewModel.baesManager.selectedBae?.id ?: 0)
        bundle.putStringArrayList("images", photoUrlList)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }

    /**
     * This public overload opens ActivityVideo for the video URL. The private downloadVideo that
     * takes a coin value records an unlock instead.
     */
    override fun downloadVideo(video: BaeVideo) {
        val intent = Intent(this, ActivityVideo::class.java)
        val bundle = Bundle()
        bundle.putString("video", video.url)
        bundle.putInt("baeId", viewModel.baesManager.selectedBae?.id ?: 0)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }

    /**
     * The answers background is hidden before the story choice is stored. The callback is empty,
     * so no status change or continueConversation follows from here.
     */
    override fun onNumberSelected(position: Int) {
        binding.answersBackground.visibility = View.GONE
        viewModel.answerStoryChoice(viewModel.currentChapter, position) {

        }
    }

    /**
     * In auto-delay mode, each of the three item hooks fetches the user id and hands it to the
     * adapter; otherwise they do nothing.
     */
    fun onItemsChanged() {
        if (viewModel.conversationGenerator.isAutoDelay()) {
            viewModel.getUserId {
                chatAdapter.setUserId(it)
            }
        }
    }

    fun onItemsAdded() {
        if (viewModel.conversationGenerator.isAutoDelay()) {
            viewModel.getUserId {
                chatAdapter.setUserId(it)
            }
        }
    }

    fun onItemsRemoved() {
        if (viewModel.conversationGenerator.isAutoDelay()) {
            viewModel.getUserId {
                chatAdapter.setUserId(it)
            }
        }
    }

    /**
     * Waiting for a reaction, a pending interaction and a pending transition all show the typing
     * row.
     */
    override fun onWaitingForReaction() = showTyping()

    override fun onInteractionPending() = showTyping()

    override fun onTransitionPending() = showTyping()

    /** The typing row shows while the bae's next line is delayed. */
    private fun showTyping() {
        // With no selected bae, or a bae without a name, no typing row is shown.
        viewModel.baesManager.selectedBae?.name?.let { chatAdapter.notifyTyping(it) }
    }

    /** The bae's time away is over: her hang-on ends, she is back online and the story goes on. */
    fun refreshChat() {
        viewModel.endHangOn()
        changeStatus(0, BaeOnlineStatus.ONLINE.value) { viewModel.continueConversation() }
        chatAdapter.refresh()
    }

    /**
     * Called once the typing row is visible. The list jumps to its end only when the user was
     * already there and auto-delay is on.
     */
    override fun onTypingShown() {
        if (binding.rvChat.isAtEnd() && viewModel.conversationGenerator.isAutoDelay()) {
            binding.rvChat.scrollToEnd(chatAdapter.items.size)
        }
    }

    /**
     * A link that begins with this app's package name opens the app's store page. Any other link
     * opens in ActivityWebView under the "url" extra.
     */
    override fun sendText(link: String) {
        if (link.startsWith(packageName)) {
            viewModel.googlePlayUtil.openPlayStore(this, packageName)
        } else {
            val intent = Intent(this, ActivityWebView::class.java)
            intent.putExtra("url", link)
            startActivity(intent)
        }
    }

    override fun onChapterPaymentYes() {
        pendingAction = null
        // paymentAmount is a string and must be a decimal integer for parseInt; a null amount
        // shows no dialog. Confirming the dialog starts the next chapter.
        viewModel.currentChapter?.paymentAmount?.let {
            showChapterPaymentDialog(Integer.parseInt(it))
        }
    }

    /**
     * Logs the tap, puts up the loading overlay and tries to pay the current entry's price, read
     * from InteractionMetadataPayment. Success shows the deducted coins and runs payForChapter.
     * Failure opens the payment dialog, whose confirm also runs payForChapter. None of these
     * branches removes the overlay; onPurchaseCompleted and onResume (when no user fetch is
     * running) do.
     */
    override fun onInteractionPaymentYes() {
        val bae = viewModel.baesManager.selectedBae
        val bundle = Bundle()
        bundle.putInt("Bae Id", bae?.id ?: 0)
        bundle.putString("Bae Name", bae?.name ?: "")
        viewModel.analyticsUtil.logEventWithBundle("Payment Interaction", bundle)

        LoadingOverlay.showOverlay(binding.rlContent)
        (viewModel.currentChapter)?.let { chapter ->
            chapter.currentConversationEntry()?.let { entry ->
                entry.interaction?.metadata?.let { md ->
                    if (md is InteractionMetadataPayment) {
                        md.payment?.let { price ->
                            viewModel.baesManager.selectedBae?.let { baeDetails ->
                                deductOrPurchase(price, "interaction", baeDetails, { coins ->
                                    viewModel.analyticsUtil.logEventWithBundle("Payment Interaction Deduct!", bundle)
                                    showCoinsDeducted(coins, binding.rlContent)
                                    payForChapter()
                                }, {
                                    viewModel.analyticsUtil.logEventWithBundle("Payment Interaction No Deduct", bundle)
                                    showInteractionPaymentDialog(price)
                                })
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors onReaction. A pending transition goes through saveBaeEntry and either adds its item
     * or continues, while a finished one is re-stamped, saved and continued.
     */
    override fun onTransition(transition: BaeEntry) {
        viewModel.baesManager.selectedBae?.let { baeDetails ->
            if (transition.isPending(baeDetails)) {
                viewModel.saveBaeEntry(transition) { item, analyticSent ->
                    if (analyticSent) {
                        chatAdapter.refresh()
                    }
                    if (item != null) {
                        viewModel.saveChatItem(item)
                    } else {
                        viewModel.baesManager.selectedBae?.let {
                            viewModel.continueConversation()
                        }
                    }
                }
            } else {
                transition.timeSaid = System.currentTimeMillis()
                viewModel.saveCurrentChapter()
                viewModel.continueConversation()
            }
        }
    }

    override fun onDialogCreated(dialog: BaseDialog?) {
        // Every dialog opened with this activity as listener reports itself here. The outcome
        // callbacks or onDialogClosed clear it again.
        pendingAction = dialog
    }

    fun onDialogClosed() {
        pendingAction = null
    }

    override fun onChapterPaymentNo() {
        pendingAction = null
    }

    /** The No the dialog stored on the paid question is saved, and the story goes on along its branch. */
    override fun onInteractionPaymentNo() {
        pendingAction = null
        // The chat button fades out before the conversation continues, so the payment prompt is no
        // longer offered.
        hideChatButton()
        viewModel.saveCurrentChapter()
        changeStatus(0, BaeOnlineStatus.ONLINE.value) {
            viewModel.continueConversation()
        }
    }

    /**
     * Same unlock path as playVideo, logged with image events and recorded through downloadImage.
     * For example, notificationCount 12 and price 5 start the download with 7 as the new balance.
     */
    override fun showImage(image: BaeImage, position: Int, downloadStart: () -> Unit, onUnlocked: (Int) -> Unit) {
        viewModel.baesManager.selectedBae?.let {
            viewModel.analyticsUtil.logImageEvent("LI Click", image, it)
        }

        if (paymentInProgress) {
            SnackbarUtils.show(binding.rlContent, getString(R.string.please_wait_for_download_finish))
            return
        }

        viewModel.firebaseAuthentication.listener?.let {
            val price = image.getPrice()
            if (it.notificationCount >= price) {
                downloadImage(image, it.notificationCount - price, downloadStart, onUnlocked)
                paymentInProgress = true
                viewModel.baesManager.selectedBae?.let { baeDetails ->
                    viewModel.baeCoinsInterface.spendCoins(price, "image", baeDetails, {
                        paymentInProgress = false
                        viewModel.baesManager.selectedBae?.let { bae ->
                            viewModel.analyticsUtil.logImageEvent("LI Deduct!", image, bae)
                        }
                    }, {
                        paymentInProgress = false
                        showStore()
                    })
                }
            } else {
                viewModel.baesManager.selectedBae?.let { baeDetails ->
                    viewModel.analyticsUtil.logImageEvent("LI Poor", image, baeDetails)
                    deductOrPurchase(image.getPrice(), "image", baeDetails, { coins ->
                        viewModel.baesManager.selectedBae?.let { bae ->
                            viewModel.analyticsUtil.logImageEvent("LI Deduct Realtime!", image, bae)
                        }
                        downloadImage(image, coins, downloadStart, onUnlocked)
                    }, {
                        viewModel.baesManager.selectedBae?.let { bae ->
                            viewModel.analyticsUtil.logImageEvent("LI Purchase Popup", image, bae)
                        }
                        showStore()
                    })
                }
            }
        } ?: run {
            viewModel.slackWebhookHelper.reportError("ERROR!", "No user for unlocking image", "")
            viewModel.baesManager.selectedBae?.let { baeDetails ->
                deductOrPurchase(image.getPrice(), "image", baeDetails, { coins ->
                    downloadImage(image, coins, downloadStart, onUnlocked)
                }, {
                    showInteractionPaymentDialog(image.getPrice())
                })
            }
        }
    }

    /**
     * Builds the same kind of record as downloadVideo and stores it with updateUnlockedImages. A
     * missing uid returns before downloadStart.
     */
    private fun downloadImage(image: BaeImage, newCoinsValue: Int, downloadStart: () -> Unit,
                              onUnlocked: (Int) -> Unit) {
        viewModel.baesManager.selectedBae?.let { baeDetails ->
            viewModel.firebaseAuthentication.listener?.let {
                val id = it.uid ?: return
                val img = Image()
                img.baeId = baeDetails.id ?: -1
                img.baeName = baeDetails.name
                img.id = image.id
                img.price = image.getPrice()
                img.url = image.url
                img.chapter = baeDetails.chapter
                img.entry = baeDetails.entry
                img.date = DateFormatter.now()

                downloadStart()
                viewModel.remoteDatabase.updateUnlockedImages(id, img, {
                    onUnlocked(newCoinsValue)
                })
            }
        }
    }

    /**
     * completion runs only for a voice already in voicesById; for an unknown id, the caller gets
     * no callback at all. loadVideo and loadImage behave the same way with their caches.
     */
    override fun loadVoice(voiceId: Long, completion: (BaeVoice) -> Unit) {
        viewModel.voicePlayer.voicesById[voiceId]?.let {
            completion(it)
        }
    }

    /**
     * Stores the voice as currentVoice and requests storage permission with an empty callback.
     * Playback comes from onRequestPermissionsResult: a grant while the current entry is neither
     * an image nor a share question calls playVoice("Voice"), which reads the voice stored here.
     */
    override fun playVoice(voice: BaeVoice, position: Int) {
        viewModel.voicePlayer.currentVoice = VoiceWithPosition(voice, position)
        PermissionHelper.requestStorage(this) {
        }
    }

    /**
     * Marks the user as paying in analytics and remotely, takes down the loading overlay, and
     * passes the purchase to purchaseFlowHelper.startPurchase, whose success shows the coins
     * added. The completion event carries the entry and chapter as strings. For example, sku
     * "package2" adds "Bae Coins" = "200", and an sku outside the three listed is logged without
     * that key.
     */
    fun onPurchaseCompleted(skuDetails: SkuDetails) {
        viewModel.firebaseAuthentication.listener?.let {
            viewModel.getUserId {
            }
        }
        viewModel.analyticsUtil.setUserProperty("Paying", "true")
        viewModel.firebaseAuthentication.getUserId()?.let { uid ->
            viewModel.remoteDatabase.updateUser(uid, hashMapOf("paying" to true))
        }
        LoadingOverlay.removeOverlay(binding.rlContent)
        viewModel.baesManager.selectedBae?.let { details ->
            viewModel.purchaseFlowHelper.startPurchase(details, binding.rlContent, skuDetails, { coins ->
                showCoinsAdded(coins, binding.rlContent)
            }, {})
        }
        viewModel.baesManager.selectedBae?.let { details ->
            val bundle = Bundle()
            bundle.putString("Source", "Chat")
            bundle.putString("BaeName", details.name)
            bundle.putString("Entry", details.entry.toString())
            bundle.putString("Chapter", details.chapter.toString())
            bundle.putString("package", skuDetails.sku)
            when (skuDetails.sku) {
                "package1" -> bundle.putString("Bae Coins", "100")
                "package2" -> bundle.putString("Bae Coins", "200")
                "package3" -> bundle.putString("Bae Coins", "400")
            }
            viewModel.analyticsUtil.logEventWithBundle("Payment Completed", bundle)
        }
    }

    /**
     * Sets currentVoice before playVoice("Voice") runs, because that method works only on
     * currentVoice; position must index chatAdapter.items.
     */
    override fun uploadVoice(voice: BaeVoice, position: Int, onLength: (Long) -> Unit) {
        viewModel.voicePlayer.currentVoice = VoiceWithPosition(voice, position)
        playVoice("Voice", onLength)
    }

    /**
     * completion receives the stored uri string for the voice. With no bae, or no stored uri,
     * nothing is called.
     */
    override fun fetchMessageText(voiceId: Long, completion: (String) -> Unit) {
        viewModel.baesManager.selectedBae?.let { baeDetails ->
            viewModel.voicePlayer.getUri(baeDetails, voiceId)?.let {
                completion(it)
            }
        }
    }

    /**
     * Voice unlock follows playVideo's path with voice.price, but downloadVoice updates the chat
     * row itself instead of calling back. For example, notificationCount 8 and price 3 mark the
     * row unlocked with 5 shown as the balance.
     */
    fun unlockVoice(voice: BaeVoice, position: Int) {

        viewModel.baesManager.selectedBae?.let {
            viewModel.analyticsUtil.logVoiceEvent("LV Click", voice, it)
        }

        if (paymentInProgress) {
            SnackbarUtils.show(binding.rlContent, getString(R.string.please_wait_for_download_finish))
            return
        }

        viewModel.firebaseAuthentication.listener?.let { user ->
            val price = voice.price
            if (user.notificationCount >= price) {
                downloadVoice(voice, user.notificationCount - price, position)
                paymentInProgress = true
                viewModel.baesManager.selectedBae?.let { baeDetails ->
                    viewModel.baeCoinsInterface.spendCoins(price, "voice", baeDetails, {
                        paymentInProgress = false
                        viewModel.baesManager.selectedBae?.let { bae ->
                            viewModel.analyticsUtil.logVoiceEvent("LV Deduct!", voice, bae)
                        }
                    }, {
                        paymentInProgress = false
                        showStore()
                    })
                }
            } else {
                viewModel.baesManager.selectedBae?.let { baeDetails ->
                    viewModel.analyticsUtil.logVoiceEvent("LV Poor", voice, baeDetails)
                    deductOrPurchase(voice.price, "voice", baeDetails, { coins ->
                        viewModel.baesManager.selectedBae?.let { bae ->
                            viewModel.analyticsUtil.logVoiceEvent("LV Deduct Realtime!", voice, bae)
                        }
                        downloadVoice(voice, coins, position)
                    }, {
                        viewModel.baesManager.selectedBae?.let { bae ->
                            viewModel.analyticsUtil.logVoiceEvent("LV Purchase Popup", voice, bae)
                        }
                        showStore()
                    })
                }
            }
        } ?: run {
            viewModel.slackWebhookHelper.reportError("ERROR!", "No user for unlocking voice", "")
            viewModel.baesManager.selectedBae?.let { baeDetails ->
                deductOrPurchase(voice.price, "voice", baeDetails, { coins ->
                    downloadVoice(voice, coins, position)
                }, {
                    showInteractionPaymentDialog(voice.price)
                })
            }
        }
    }

    /**
     * position must be a valid index into chatAdapter.items. The row shows the new balance in
     * extra and the UNLOCKED_ANIMATED state before the remote record is written, and the remote
     * success callback does nothing. A missing uid returns before the row changes.
     */
    private fun downloadVoice(voice: BaeVoice, newCoinsValue: Int, position: Int) {
        viewModel.baesManager.selectedBae?.let { baeDetails ->
            viewModel.firebaseAuthentication.listener?.let {
                val id = it.uid ?: return
                val v = Voice()
                v.baeId = baeDetails.id ?: -1
                v.baeName = baeDetails.name
                v.id = voice.id
                v.price = voice.price
                v.url = voice.filename
                v.chapter = baeDetails.chapter
                v.entry = baeDetails.entry
                v.date = DateFormatter.now()

                chatAdapter.items[position].extra = newCoinsValue.toString()
                chatAdapter.items[position].state = ItemState.UNLOCKED_ANIMATED.value
                chatAdapter.refreshItem(position)

                viewModel.remoteDatabase.updateUnlockedVoices(id, v, {
                })
            }
        }
    }

    /**
     * Only the "Voice" request is handled, and it acts on viewModel.voicePlayer.currentVoice. A
     * downloaded voice plays its length unless its row is LOCKED, in which case it is unlocked. A
     * voice that is not downloaded is fetched first, if there is a connection. The row shows
     * LOADING during the fetch, and afterwards the voice is unlocked or marked UNLOCKED depending
     * on isLockedType().
     */
    private fun playVoice(extra: String, onLength: (Long) -> Unit) {
        if (extra == "Voice") {
            viewModel.voicePlayer.currentVoice?.let { current ->
                current.baeVoice.filename?.let { filename ->
                    val voice = current.baeVoice
                    val position = current.position
                    // position comes from currentVoice and must still point at this voice's row in
                    // chatAdapter.items.
                    val item = chatAdapter.items[position]

                    viewModel.baesManager.selectedBae?.let { baeDetails ->
                        if (viewModel.voicePlayer.hasUri(baeDetails, voice.id)) {
                            val itemState = item.state
                            // A row with no state counts as unlocked; only LOCKED sends the voice
                            // through unlockVoice.
                            if (itemState == null || itemState != ItemState.LOCKED.value) {
                                // If the uri is gone by now, the bae block ends without playing,
                                // even though hasUri was checked just above.
                                saveMessage(position, viewModel.voicePlayer.getUri(baeDetails, voice.id) ?: return@let, onLength)
                            } else {
                                unlockVoice(voice, position)
                            }
                        } else {
                            if (!NetworkUtils.isConnected(BaeApplication.instance)) {
                                Toast.makeText(BaeApplication.instance,
                                        R.string.no_connection, Toast.LENGTH_LONG).show()
                            } else {
                                // The row shows LOADING while FilesDownloader fetches the file.
                                // The path is then stored under the bae selected when the download
                                // finishes. A locked-type voice goes to unlockVoice and any other
                                // is marked UNLOCKED; the voice is not played here.
                                item.state = ItemState.LOADING.value
                                chatAdapter.refreshItem(position)
                                FilesDownloader.downloadVoice(filename) { absolutePath ->
                                    viewModel.baesManager.selectedBae?.let { bae ->
                                        viewModel.voicePlayer.setUri(bae, voice.id, absolutePath)
                                    }
                                    if (voice.isLockedType) {
                                        unlockVoice(voice, position)
                                    } else {
                                        item.state = ItemState.UNLOCKED.value
                                        chatAdapter.refreshItem(position)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun loadVideo(videoId: Long, completion: (BaeVideo) -> Unit) {
        viewModel.videoCache.getVideo(videoId)?.let {
            completion(it)
        }
    }

    override fun loadImage(imageId: Long, completion: (BaeImage) -> Unit) {
        viewModel.imageCache.getImage(imageId)?.let {
            completion(it)
        }
    }

    /**
     * Unlike loadVideo and loadImage, a link missing from linkCache reports failure.
     */
    override fun openLink(linkId: Long, completion: (SylavikLink) -> Unit, failure: () -> Unit) {
        viewModel.linkCache.getLink(linkId)?.let {
            completion(it)
        } ?: failure()
    }

    /**
     * Stores the generator's entry index on the bae and saves the bae. The chapter is saved even
     * when no bae is selected.
     */
    override fun onConversationEntry(entry: Int) {
        viewModel.baesManager.selectedBae?.let { baeDetails ->
            baeDetails.entry = entry
            viewModel.saveBae(baeDetails)
        }
        viewModel.saveCurrentChapter()
    }

    override fun sendLocation(latitude: String, longitude: String, name: String) {
        // Builds a geo URI with the coordinates twice and the name in brackets, formatted with
        // Locale.ENGLISH. For example, latitude "1.5", longitude "2.5" and name "Home" give
        // geo:1.5,2.5?q=1.5,2.5(Home); the name is inserted as given.
        val format = "geo:%s,%s?q=%s,%s(%s)"
        val uri = String.format(Locale.ENGLISH, format,
                latitude, longitude, latitude, longitude, name)
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    override fun onContentChanged() {
        // The scroll to the last item runs 400 ms later, on a new Handler.
        Handler().postDelayed({
            binding.rvChat.smoothScrollToEnd(chatAdapter.items.size)
        }, 400)
    }
    //endregion

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ChatActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Short item animations (5 ms for adds, 20 ms for removes, moves and changes) let rows
        // appear quickly as the conversation adds them.
        val animator = DefaultItemAnimator()
        binding.rvChat.itemAnimator = animator
        val anim = binding.rvChat.itemAnimator
        anim?.addDuration = 5
        anim?.removeDuration = 20
        anim?.moveDuration = 20
        anim?.changeDuration = 20

        fromPushTrace = intent.getBooleanExtra("PushTrace", false)
        setupTitle()

        chatAdapter = ChatAdapter(this)
        binding.rvChat.adapter = chatAdapter
        binding.rvChat.setHasFixedSize(true)

        // At the end of the list, the unread indicator hides and the unread count resets to 0.
        // When scrolled up, the indicator shows at the bottom right with its count only when
        // non-zero, and its bottom margin depends on whether answersView currently has a non-zero
        // height.
        binding.rvChat.setOnBaeScrollStatusChanged(object : SylavikRecyclerView.OnScrollStatusChanged {
            override fun onScrollStatusChanged(isEnded: Boolean) {
                if (isEnded) {
                    binding.unreadIndicator.visibility = View.GONE
                    chatAdapter.unreadCount = 0
                } else {
                    binding.unreadIndicator.visibility = View.VISIBLE
                    binding.unreadCount.visibility = if (chatAdapter.unreadCount != 0) View.VISIBLE else View.GONE
                    val normalDimension = resources.getDimensionPixelSize(R.dimen.unread_dimension)
                    val params = FrameLayout.LayoutParams(normalDimension, normalDimension)
                    params.gravity = Gravity.BOTTOM or Gravity.RIGHT
                    params.rightMargin = resources.getDimensionPixelSize(R.dimen.unread_right_margin)
                    if (binding.answersView.height != 0) {
                        params.bottomMargin = resources.getDimensionPixelSize(R.dimen.unread_bottom_margin1)
                    } else {
                        params.bottomMargin = resources.getDimensionPixelSize(R.dimen.unread_bottom_margin2)
                    }
                    binding.unreadIndicator.layoutParams = params
                }
            }
        })
        binding.rvChat.setInEnd(true)

        setupChatButton()

        binding.answersView.setAnswersListener(this)

        // refreshBaeDetails sets the title and analytics screen and saves the bae; trackChatOpen
        // counts this opening.
        refreshBaeDetails()
        trackChatOpen()

        // Items the view model already loaded fill the adapter, and the list jumps to the last
        // one. A null list leaves the adapter empty.
        viewModel.chatItemList?.let {
            chatAdapter.items.addAll(it)
            binding.rvChat.scrollToEnd(it.size)
        }

        // Each chat item stored for this bae from now on reaches the list through ItemCollector;
        // the newest stored one, emitted first, updates its own row. Collection stops with the
        // activity's lifecycle.
        lifecycleScope.launch {
            // With no selected bae, the repository is observed for id -1.
            viewModel.chatItemsRepository.observeLatest(viewModel.baesManager.selectedBae?.id ?: -1)
                .collect(ItemCollector(this@ChatActivity))
        }
    }

    private fun refreshBaeDetails() {
        viewModel.baesManager.selectedBae?.let { baeDetails ->
            binding.titleView.setTestTimeUI(baeDetails.id)
            viewModel.analyticsUtil.setCurrentScreen("Chat-${baeDetails.name}")
            baeDetails.status?.let {
                binding.titleView.setStatus(it)
            }
            viewModel.saveBae(baeDetails)
        }
    }

    /**
     * A stored -1 is read as 0 before counting, so the first opening logs Count 1 and a stored 4
     * becomes 5. The new count is saved before the "Chat" event, and the bae fields are added only
     * when a bae is selected.
     */
    private fun trackChatOpen() {
        var count: Int = UserPreferences.getInt(AppKeys.getChatCountKey())
        if (count == -1) count = 0
        count++
        UserPreferences.putInt(AppKeys.getChatCountKey(), count)
        val bundle = Bundle()
        bundle.putInt("Count", count)
        viewModel.baesManager.selectedBae?.let { baeDetails ->
            bundle.putInt("Bae Id", baeDetails.id ?: 0)
            bundle.putString("Bae Name", baeDetails.name)
            bundle.putInt("Chapter", baeDetails.chapter)
            bundle.putInt("Entry", baeDetails.entry)
        }
        viewModel.analyticsUtil.logEventWithBundle("Chat", bundle)
    }

    override fun onResume() {
        super.onResume()
        // While onStart's user fetch is running, the overlay it showed stays up.
        if (!userFetching) {
            LoadingOverlay.removeOverlay(binding.rlContent)
        }
    }

    /**
     * Marks the app as in the foreground and drops this bae from backOnlineIds. If no user is
     * loaded, the user is fetched under the overlay, and checkNotifications runs once the fetch
     * ends, successful or not; only a success also refreshes the adapter. With no loaded user and
     * no user id, checkNotifications does not run on this start.
     */
    override fun onStart() {
        super.onStart()

        BaeApplication.instance.inBackground = false
        viewModel.baesManager.selectedBae?.id?.let {
            viewModel.baesManager.backOnlineIds.remove(it)
        }

        if (viewModel.firebaseAuthentication.listener == null) {
            viewModel.firebaseAuthentication.getUserId()?.let { pid ->
                userFetching = true
                LoadingOverlay.showOverlay(binding.rlContent)
                viewModel.remoteDatabase.getUser(pid, {
                    userFetching = false
                    LoadingOverlay.removeOverlay(binding.rlContent)
                    chatAdapter.refresh()
                    checkNotifications()
                }, {
                    userFetching = false
                    LoadingOverlay.removeOverlay(binding.rlContent)
                    checkNotifications()
                })
            }
        } else {
            checkNotifications()
        }
    }

    /**
     * Decides what happens to the story on each start. If the flow is already running, it returns
     * at once, which also skips the reset of resumedFromSubActivity at the end.
     */
    private fun checkNotifications() {
        if (viewModel.conversationGenerator.isFlowRunning()) {
            return
        }

        viewModel.baesManager.selectedBae?.id?.let {
            // scheduledNotification means an entry notification is scheduled for this bae;
            // missingNotification means a notification is due but none is scheduled. For example,
            // due and scheduled gives (true, false), due and not scheduled gives (false, true),
            // and neither gives (false, false).
            val scheduledNotification = viewModel.notificationScheduler.isEntryScheduled(it)
            val missingNotification = viewModel.notificationScheduler.isNotificationDue(it) &&
                    !viewModel.notificationScheduler.isEntryScheduled(it)

            // A missing notification is logged, sent to analytics with the scheduled notifications
            // as text, and flagged on the remote user as notificationsGap.
            if (missingNotification) {
                val status = viewModel.notificationsTimes.scheduledNotifications.toString()
                ErrorLogger.log("MISSING NOTIFICATION", "Current status: $status")
                val bundle = Bundle()
                bundle.putString("Notifications Status", status)
                viewModel.analyticsUtil.logEventWithBundle("Plot Continue No Notification", bundle)
                viewModel.firebaseAuthentication.getUserId()?.let { uid ->
                    viewModel.remoteDatabase.updateUser(uid, hashMapOf("notificationsGap" to true))
                }
            }

            // The entry's time has come (its alarm fired, or it is due): a hang-on waiting for it is over.
            if (viewModel.notificationScheduler.isEntryTimePassedReminder(it) ||
                    scheduledNotification && viewModel.notificationScheduler.isNotificationDue(it)) {
                viewModel.loadCurrentChapter { viewModel.endHangOn() }
            }

            // A due entry notification restarts the conversation; otherwise the saved progress is resumed
            val notificationFlag = scheduledNotification || missingNotification
            val runConversation = if (!notificationFlag) {
                // When the reminder's time has passed, the reminder is cancelled. The list then
                // scrolls only for a push launch or an open answers panel, and never right after a
                // sub-activity.
                if (viewModel.notificationScheduler.isEntryTimePassedReminder(it)) {
                    viewModel.notificationScheduler.cancelReminderNotification(it, "Reminder")
                    viewModel.notificationScheduler.cancelReminderNotification(it, "Reminder")
                    if ((fromPushTrace || binding.answersView.visibility == View.VISIBLE) &&
                            !resumedFromSubActivity) {
                        Handler().postDelayed({
                            binding.rvChat.smoothScrollToEnd(chatAdapter.items.size)
                        }, 400)
                    }
                } else if ((fromPushTrace ||
                                !viewModel.conversationGenerator.isFlowRunning() ||
                                viewModel.notificationScheduler.isNotificationDue(it) &&
                                !!viewModel.notificationScheduler.isEntryScheduled(it)) &&
                        !resumedFromSubActivity) {
                    // && binds tighter than ||, so this scroll runs for a push launch, a stopped
                    // flow, or an entry that is both due and scheduled, and in each case only when
                    // not returning from a sub-activity.
                    Handler().postDelayed({
                        binding.rvChat.smoothScrollToEnd(chatAdapter.items.size)
                    }, 400)
                }
                false
            } else {
                // A notification restarts the story: the chat button hides, the entry notification
                // and both reminders are cancelled, the list scrolls after 400 ms, and a push
                // launch is logged as a notification click.
                hideChatButton()
                viewModel.notificationScheduler.cancelEntryNotification(it)
                viewModel.notificationScheduler.cancelReminderNotification(it, "Reminder For Entry")
                viewModel.notificationScheduler.cancelReminderNotification(it, "Reminder")
                Handler().postDelayed({
                    binding.rvChat.smoothScrollToEnd(chatAdapter.items.size)
                }, 400)

                if (fromPushTrace) {
                    viewModel.baesManager.selectedBae?.let { baeDetails ->
                        val bundle = Bundle()
                        bundle.putInt("Bae Id", baeDetails.id ?: 0)
                        bundle.putString("Bae Name", baeDetails.name ?: "")
                        viewModel.analyticsUtil.logEventWithBundle("Entry Notification Click", bundle)
                    }
                }
                true
            }
            Logger.log("Devon", "Conversation running...")

            if (runConversation) {
                // Restarting clears the flow flag, the queue and the interaction before
                // startChatConversation. An in-progress chapter also gets its answers panel
                // collapsed without analytics and its title set again.
                viewModel.loadCurrentChapter { chapter ->
                    viewModel.conversationGenerator.setFlowRunning(false)
                    viewModel.conversationGenerator.setListener(this)
                    viewModel.resetInteraction()
                    viewModel.clearQueue()
                    if (chapter != null && chapter.isInProgress()) {
                        hideAnswersView(false)
                        setupTitle()
                    }
                    startChatConversation()
                }
            } else {
                // Resuming keeps the queue and picks the next step from the chapter's hang-on.
                // None means continue online. NOT_STARTED or ENDED starts the conversation with
                // the flow marked running. STARTED with a positive time shows the hang-on's status
                // and continues if a reminder or entry notification is recorded, and otherwise
                // starts. STARTED with time 0 or less goes OFFLINE and continues. An in-progress
                // chapter with no current entry does nothing.
                viewModel.loadCurrentChapter { chapter ->
                    viewModel.conversationGenerator.setListener(this)
                    if (chapter != null && chapter.isInProgress()) {
                        if (chapter.currentConversationEntry() != null) {
                            val progress = viewModel.hangOnUtil.getHangOn(chapter)
                            if (progress == null) {
                                changeStatus(0, BaeOnlineStatus.ONLINE.value) {
                                    viewModel.continueConversation()
                                }
                            } else if (progress.state == ProgressState.NOT_STARTED.value ||
                                    progress.state == ProgressState.ENDED.value) {
                                viewModel.conversationGenerator.setFlowRunning(true)
                                startChatConversation()
                            } else if (progress.state == ProgressState.STARTED.value) {
                                if (progress.time > 0) {
                                    changeStatus(0, progress.uiModeAsState())
                                    // it here is the bae id from the outer let; the inner lets
                                    // rebind it to the bae only inside their own blocks.
                                    if (viewModel.notificationsTimes.hasReminderNotification(it)) {
                                        viewModel.baesManager.selectedBae?.let {
                                            viewModel.continueConversation()
                                        }
                                    } else if (viewModel.notificationsTimes.hasEntryNotification(it)) {
                                        viewModel.baesManager.selectedBae?.let {
                                            viewModel.continueConversation()
                                        }
                                    } else {
                                        viewModel.conversationGenerator.setFlowRunning(true)
                                        startChatConversation()
                                    }
                                } else {
                                    changeStatus(0, BaeOnlineStatus.OFFLINE.value) {
                                        viewModel.continueConversation()
                                    }
                                }
                            }
                        }
                    } else {
                        // A chapter that is not in progress is started from its first entry and
                        // saved before continuing. A null chapter still gets the online status and
                        // continueConversation.
                        chapter?.firstConversationEntry?.let { entry ->
                            chapter.startFrom(entry)
                            viewModel.saveCurrentChapter()
                        }

                        changeStatus(0, BaeOnlineStatus.ONLINE.value) {
                            viewModel.continueConversation()
                        }
                    }
                }
            }
        }

        // Cleared after every check that gets past the flow-running test, so one return from a
        // sub-activity affects only one start.
        resumedFromSubActivity = false
    }

    /**
     * When tryFinishChapter reports the chapter finished, the level goes up. Once the bae is
     * online, the next entry is taken and the next chapter is loaded, applied and continued.
     * Otherwise the loaded chapter's current entry is resumed: an empty list, or one showing the
     * typing row, simply continues, and any other list replays the last item through
     * handleItemClick. Nothing happens without a selected bae.
     */
    private fun startChatConversation() {
        viewModel.baesManager.selectedBae?.let { bae ->
            val chapter = viewModel.currentChapter
            if (viewModel.tryFinishChapter(chapter, bae)) {
                incrementLevel()
                // lastSelection takes the selection of a StoryMemory answer on the last entry when
                // that entry is a chapter-availability interaction, and stays -1 otherwise.
                var lastSelection = -1
                chapter?.lastConversationEntry?.let {
                    if (it.isChapterAvailabilityInteraction()) {
                        it.interaction?.answer?.memory?.let { memory ->
                            if (memory is StoryMemory) {
                                lastSelection = memory.selection
                            }
                        }
                    }
                }
                changeStatus(0, BaeOnlineStatus.ONLINE.value) {
                    viewModel.advanceToNextEntry()
                    viewModel.loadCurrentChapter { nextChapter ->
                        viewModel.conversationGenerator.setListener(this)
                        viewModel.applyChapter(nextChapter)
                        viewModel.continueConversation()
                    }
                }
                viewModel.saveCurrentChapter()
            } else {
                viewModel.loadCurrentChapter { loaded ->
                    loaded?.let {
                        it.currentConversationEntry()?.let { entry ->
                            if (chatAdapter.items.isEmpty() || chatAdapter.hasTypingItem()) {
                                changeStatus(0, BaeOnlineStatus.ONLINE.value) {
                                    viewModel.continueConversation()
                                }
                            } else {
                                handleItemClick(chatAdapter.items.last(), entry,
                                        viewModel.conversationGenerator.isAutoDelay())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after a chapter payment or an accepted invitation. Notifications and the queue are
     * cleared before advanceToNextEntry. The loaded chapter is then applied, started from its
     * first entry and saved, and only after that is the flow marked running and
     * startChatConversation called once the status change completes.
     */
    private fun startNewChapter() {
        incrementLevel()
        hideChatButton()
        viewModel.resetInteraction()

        viewModel.baesManager.selectedBae?.id?.let {
            viewModel.notificationScheduler.cancelEntryNotification(it)
            viewModel.notificationScheduler.cancelReminderNotification(it, "New Chapter For Action")
        }

        viewModel.clearQueue()
        viewModel.advanceToNextEntry()
        viewModel.loadCurrentChapter { chapter ->
            viewModel.conversationGenerator.setListener(this)
            viewModel.applyChapter(chapter)
            chapter?.firstConversationEntry?.let {
                chapter.startFrom(it)
                viewModel.saveCurrentChapter()
            }
            viewModel.conversationGenerator.setFlowRunning(true)
            changeStatus(2000, BaeOnlineStatus.ONLINE.value) {
                startChatConversation()
            }
        }
    }

    /**
     * Runs after an interaction payment or a confirmed payment dialog. The insight is registered
     * only when a user id and a weekly report with dayMonthYear both exist, and its callbacks do
     * nothing. The chat button hides, the entry and "Payment Made" notifications are cancelled,
     * and the conversation continues after the status change only when a chapter is loaded.
     */
    private fun payForChapter() {
        viewModel.baesManager.selectedBae?.let { bae ->
            viewModel.firebaseAuthentication.getUserId()?.let { privateId ->
                viewModel.weeklyRewardUtil.lastReport?.let { report ->
                    report.dayMonthYear?.let {
                        viewModel.remoteDatabase.registerBaeInsight(privateId, bae, it, {

                        }, {

                        })
                    }
                }
            }

            val bundle = Bundle()
            bundle.putInt("Bae Id", bae.id ?: 0)
            bundle.putString("Bae Name", bae.name)
            viewModel.analyticsUtil.logEventWithBundle("Chat Continue Deduct!", bundle)
        }
        hideChatButton()
        viewModel.resetInteraction()
        viewModel.baesManager.selectedBae?.id?.let {
            viewModel.notificationScheduler.cancelEntryNotification(it)
            viewModel.notificationScheduler.cancelReminderNotification(it, "Payment Made")
        }

        if (viewModel.currentChapter != null) {
            viewModel.conversationGenerator.setListener(this)
            changeStatus(2000, BaeOnlineStatus.ONLINE.value) {
                viewModel.baesManager.selectedBae?.let {
                    viewModel.continueConversation()
                }
            }
        }
    }

    /**
     * A stored level below 1 counts as 1 before the increment, so the first level-up saves 2, and
     * a stored 3 becomes 4. The same level is sent to analytics as the current level, as a
     * level-up and as a level start.
     */
    private fun incrementLevel() {
        var level = UserPreferences.getInt("Level")
        if (level < 1) {
            level = 1
        }

        level++
        UserPreferences.putInt("Level", level)
        viewModel.analyticsUtil.setLevel(level)
        viewModel.analyticsUtil.logLevelUp(level)
        viewModel.analyticsUtil.logLevelStart(level)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array ends here without any answer, so the pending question stays open.
        if (grantResults.isEmpty()) {
            return
        }
        if (requestCode == PermissionHelper.locationRequestCode()) {
            if (grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The result is reported once the user id arrives, and only when it is non-null.
                // onLocationApproved then runs only when the chapter has a current entry, and with
                // the permission now held it answers true.
                viewModel.getUserId {
                    it?.let { uid ->
                        viewModel.reportPermission(viewModel.currentChapter, "LPR", "Approved")
                    }
                }
                viewModel.currentChapter?.let { chapter ->
                    chapter.currentConversationEntry()?.let {
                        onLocationApproved()
                    }
                }
            } else {
                viewModel.getUserId {
                    it?.let { uid ->
                        viewModel.reportPermission(viewModel.currentChapter, "LPR", "Rejected")
                    }
                }
                viewModel.currentChapter?.let { chapter ->
                    chapter.currentConversationEntry()?.let {
                        onLocationDeclined()
                    }
                }
            }
        } else if (requestCode == PermissionHelper.storageRequestCode()) {
            if (grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                viewModel.getUserId {
                    it?.let { uid ->
                        viewModel.reportPermission(viewModel.currentChapter, "ESPR", "Approved")
                    }
                }
                // A storage grant is routed by the current entry's type. TYPE_QUESTION_IMAGE
                // answers the image, TYPE_QUESTION_SHARE shares, and any other type, TYPE_IMAGE
                // and TYPE_SHARE included, plays currentVoice through playVoice with an empty
                // length callback.
                viewModel.currentChapter?.let { chapter ->
                    chapter.currentConversationEntry()?.let {
                        if (it.interaction?.type == QuestionType.TYPE_QUESTION_IMAGE.value) {
                            onImageApproved(it)
                        } else if (it.interaction?.type == QuestionType.TYPE_QUESTION_SHARE.value) {
                            onShareApproved()
                        } else {
                            playVoice("Voice") {
                            }
                        }
                    }
                }
            } else {
                viewModel.getUserId {
                    it?.let { uid ->
                        viewModel.reportPermission(viewModel.currentChapter, "ESPR", "Rejected")
                    }
                }
                // A denial declines only image and share questions. For any other type nothing
                // follows, so a voice waiting for storage stays unplayed.
                viewModel.currentChapter?.let { chapter ->
                    chapter.currentConversationEntry()?.let {
                        if (it.interaction?.type == QuestionType.TYPE_QUESTION_IMAGE.value) {
                            onImageDeclined(it)
                        } else if (it.interaction?.type == QuestionType.TYPE_QUESTION_SHARE.value) {
                            onShareDeclined()
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 616 with RESULT_OK logs the stored "rewarded_video_count" and adds 3 coins from
        // "Ad"; the failure callback does nothing.
        if (requestCode == 616) {
            if (resultCode == Activity.RESULT_OK) {
                val count = UserPreferences.getInt("rewarded_video_count")
                val bundle = Bundle()
                bundle.putInt("total", count)
                viewModel.analyticsUtil.logEventWithBundle("Rewarded Video Finished", bundle)

                viewModel.baesManager.selectedBae?.let {
                    viewModel.baeCoinsInterface.addCoins(3, "Ad", it, { coins ->
                        showCoinsAdded(coins, binding.rlContent)
                    }, {

                    })
                }
            }
        } else if (requestCode == this.requestCode) {
            // Any return from the picture pager or video screen, whatever its result, sets this
            // flag for the next checkNotifications.
            resumedFromSubActivity = true
        } else if (requestCode == 1003) {
            // Request 1003 with RESULT_OK sends the invitation and starts the next chapter; any
            // other result changes nothing.
            if (resultCode == Activity.RESULT_OK) {
                viewModel.sendInvitation(viewModel.currentChapter)
                startNewChapter()
            }
        } else if (requestCode == 1002) {
            // Request 1002 stores the share answer from the result code, true only for RESULT_OK,
            // and continues in both cases.
            if (resultCode == Activity.RESULT_OK) {
                viewModel.answerShare(viewModel.currentChapter, true) {
                    changeStatus(0, BaeOnlineStatus.ONLINE.value) {
                        viewModel.continueConversation()
                    }
                }
            } else {
                viewModel.answerShare(viewModel.currentChapter, false) {
                    changeStatus(0, BaeOnlineStatus.ONLINE.value) {
                        viewModel.continueConversation()
                    }
                }
            }
        }
    }

    /**
     * The app counts as in the background only when no BaseActivity is active. A hang-on with a
     * negative time returns before the reminder, after the background flag has already been set.
     * Otherwise a reminder with the chapter's reminder text is scheduled, unless one is already
     * recorded for this bae.
     */
    override fun onStop() {
        super.onStop()

        if (BaseActivity.getActiveCount() == 0) {
            BaeApplication.instance.inBackground = true
        }

        val hangOn = viewModel.hangOnUtil.getHangOn(viewModel.currentChapter)
        if (hangOn != null && hangOn.time < 0) {
            return
        }

        viewModel.baesManager.selectedBae?.let {
            it.id?.let { baeId ->
                if (!viewModel.notificationsTimes.hasReminderNotification(baeId)) {
                    viewModel.baesManager.selectedBae?.let { bae ->
                        viewModel.notificationScheduler.scheduleReminderNotification(baeId, bae.name ?: "", bae.profileImage?.url,
                                48, getReminderText() ?: "", "")
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string when there is no chapter or reminderText gives null, so the result
     * is never null.
     */
    private fun getReminderText(): String? {
        return viewModel.currentChapter?.let {
            it.reminderText()
        } ?: ""
    }

    /**
     * The listener is detached before the generator is paused and its work cancelled, so later
     * generator events no longer reach this activity. super.onDestroy runs last.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        viewModel.conversationGenerator.setListener(null)
        viewModel.conversationGenerator.setPaused(true)
        viewModel.conversationGenerator.cancelAll()
        viewModel.resetNotificationState()
        super.onDestroy()
    }

    /**
     * Logs "Back" and starts HomeActivity with CLEAR_TOP and SINGLE_TOP, carrying the bae and
     * "sale" = true when a bae is selected. Assigning intent replaces this activity's own intent,
     * but viewModel was already created by the logging call, so its BaeId parameter is unaffected.
     */
    override fun onBackPressed() {
        viewModel.analyticsUtil.logEventWithBundle("Back", Bundle())

        intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        viewModel.baesManager.selectedBae?.let {
            intent.putExtra("bae", it)
            intent.putExtra("sale", true)
        }
        startActivity(intent)
        super.onBackPressed()
    }

    private fun chatButtonEndAction() {

    }
    //endregion

    //region HelperFunctions
    private fun hideAnswersView(analytics: Boolean) {
        // The analytics flag is passed to collapse as it is.
        binding.answersBackground.visibility = View.GONE
        binding.answersView.collapse(null, analytics)
    }

    /**
     * Every call sets OFFLINE and shows a snackbar. The availability entry of whereTo gets
     * timeSaid stamps and markAvailable, and an unanswered question is offered. handleOffline
     * itself saves these only in the NOT_STARTED block below. After that, the chapter's ending
     * type, if any, picks the chat button state.
     */
    private fun handleOffline(hangOn: HangOn, whereTo: WhereTo?) {
        changeStatus(0, BaeOnlineStatus.OFFLINE.value)
        viewModel.baesManager.selectedBae?.name?.let {
            SnackbarUtils.show(binding.rlContent, "$it is now OFFLINE")
        }

        whereTo?.let { to ->
            viewModel.currentChapter?.let { chapter ->
                chapter.conversationEntryAt(to.availability)?.let { entry ->
                    viewModel.baesManager.selectedBae?.let { bae ->
                        entry.getFirstUnfinishedTransition(bae)
                                ?.let { it.timeSaid = System.currentTimeMillis() }
                        entry.interaction?.timeSaid = System.currentTimeMillis()
                        viewModel.currentChapter?.let { current ->
                            current.markAvailable(entry)
                        }
                        entry.interaction?.let {
                            if (!it.hasAnswer()) {
                                onUnansweredInteraction(entry)
                            }
                        }
                    }
                }
            }
        }

        viewModel.currentChapter?.let { entryProgress ->
            if (entryProgress.isEndingTypeTime) {
                if (hangOn.time <= 0) {
                    viewModel.baesManager.selectedBae?.let {
                        it.finished = true
                        viewModel.saveBae(it)
                    }
                    showUiState(UiState.UI_STATE_BAE_ENDED.value)
                    viewModel.getUserId {
                        viewModel.slackWebhookHelper.reportWarning("Bae Ended", it ?: "", "")
                    }
                }
            } else if (entryProgress.isEndingTypeInvitation) {
                viewModel.baesManager.selectedBae?.let {
                    // A null country is passed to containsCountry as it is. A listed country gets
                    // the invitation state, and any other gets the chapter payment state.
                    val countryName = it.userRelations?.location?.country
                    if (viewModel.countryList.containsCountry(countryName)) {
                        showUiState(UiState.UI_STATE_INVITE.value)
                    } else {
                        showUiState(UiState.UI_STATE_CHAPTER_PAYMENT.value)
                    }
                }
            } else if (entryProgress.isEndingTypePurchase) {
                showUiState(UiState.UI_STATE_CHAPTER_PAYMENT.value)
            } else if (entryProgress.isEndingTypeRating) {
                showUiState(UiState.UI_STATE_RATING.value)
            }
        }

        // Runs once per hang-on. The stored level's end is logged, the entry is reported, and the
        // state becomes STARTED and is saved. A positive time then schedules the next chapter,
        // whose callback refreshes the title's test-time display.
        if (hangOn.state == ProgressState.NOT_STARTED.value) {
            val level = UserPreferences.getInt("Level")
            viewModel.analyticsUtil.logLevelEnd(level)
            viewModel.chaptersManager.reportEntry(viewModel.baesManager.selectedBae?.name ?: "",
                    viewModel.currentChapter)
            hangOn.state = ProgressState.STARTED.value
            viewModel.saveCurrentChapter()
            if (hangOn.time > 0) {
                viewModel.scheduleNextChapter(hangOn.time) {
                    binding.titleView.setTestTimeUI(viewModel.baesManager.selectedBae?.id)
                }
            }
        }
    }

    /**
     * Moves the story on from a chat item. For an item owned by the user, a bookmarked
     * availability entry shows the matching story view and stops; an item not yet SEEN is posted
     * again as SEEN and then the conversation continues; a SEEN item continues at once. For a bae
     * item, the hang-on state or the entry's remaining work picks the status and the argument
     * passed to changeStatus before continueConversation. A bae item does nothing when no bae is
     * selected.
     */
    internal fun handleItemClick(item: Item, entry: ConversationEntry, animate: Boolean) {
        prepareItemHandling()
        if (item.ownedByUser()) {
            val bookmarkedChapter = viewModel.currentChapter?.let { it.bookmarkedConversationEntry() }
            // Only the three story types have a view. A bookmarked entry of any other type still
            // resets the interaction and returns without continuing.
            if (bookmarkedChapter != null && bookmarkedChapter.availabilityBookmark) {
                viewModel.resetInteraction()
                if (bookmarkedChapter.interaction?.type == QuestionType.TYPE_STORY_SEE.value) {
                    showStorySee(chatAdapter)
                } else if (bookmarkedChapter.interaction?.type == QuestionType.TYPE_STORY_RESPOND.value) {
                    viewModel.clearQueue()
                    hideAnswersView(true)
                    showStoryRespond(chatAdapter)
                } else if (bookmarkedChapter.interaction?.type == QuestionType.TYPE_STORY_CHAPTER.value) {
                    hideAnswersView(true)
                    showStoryChapter(chatAdapter)
                }
                return
            } else if (item.state != MessageStatus.SEEN.value) {
                // In auto-delay mode the status change receives 2000 and the SEEN item is posted
                // after 1000; otherwise both receive 0.
                changeStatus(if (viewModel.conversationGenerator.isAutoDelay()) 2000.toLong() else 0,
                        BaeOnlineStatus.ONLINE.value) {
                    val delay = if (viewModel.conversationGenerator.isAutoDelay()) 1000 else 0
                    viewModel.postDelayedChatItem(item, delay.toLong(), MessageStatus.SEEN.value) {
                        viewModel.continueConversation()
                    }
                }
            } else {
                changeStatus(0, BaeOnlineStatus.ONLINE.value) {
                    viewModel.baesManager.selectedBae?.let {
                        viewModel.continueConversation()
                    }
                }
            }
        } else {
            // With a hang-on, NOT_STARTED and STARTED pass 0 and ENDED passes 2000L. STARTED shows
            // the hang-on's own status instead of ONLINE.
            val progress = viewModel.hangOnUtil.getHangOn(viewModel.currentChapter)
            viewModel.baesManager.selectedBae?.let {
                if (progress != null) {
                    if (progress.state == ProgressState.NOT_STARTED.value) {
                        changeStatus(0, BaeOnlineStatus.ONLINE.value) {
                            viewModel.continueConversation()
                        }
                    } else if (progress.state == ProgressState.ENDED.value) {
                        changeStatus(2000L, BaeOnlineStatus.ONLINE.value) {
                            viewModel.continueConversation()
                        }
                    } else if (progress.state == ProgressState.STARTED.value) {
                        changeStatus(0, progress.uiModeAsState()) {
                            viewModel.continueConversation()
                        }
                    }
                } else {
                    // Without a hang-on, the checks run in order: unfinished transitions, then an
                    // unasked interaction, then an unanswered one, then everything else. The first
                    // two hide the chat button. Those two and the last case pass 2000 when animate
                    // is set and 0 otherwise, while an unanswered interaction continues at once
                    // without a status change.
                    if (entry.hasUnfinishedTransitions(it)) {
                        if (animate) {
                            changeStatus(2000, BaeOnlineStatus.ONLINE.value) {
                                hideChatButton()
                                viewModel.continueConversation()
                            }
                        } else {
                            changeStatus(0, BaeOnlineStatus.ONLINE.value) {
                                hideChatButton()
                                viewModel.continueConversation()
                            }
                        }
                    } else if (entry.hasUnaskedInteraction()) {
                        if (animate) {
                            changeStatus(2000, BaeOnlineStatus.ONLINE.value) {
                                hideChatButton()
                                viewModel.continueConversation()
                            }
                        } else {
                            changeStatus(0, BaeOnlineStatus.ONLINE.value) {
                                hideChatButton()
                                viewModel.continueConversation()
                            }
                        }
                    } else if (entry.hasUnansweredInteraction()) {
                        hideChatButton()
                        viewModel.continueConversation()
                    } else {
                        if (animate) {
                            changeStatus(2000, BaeOnlineStatus.ONLINE.value) {
                                viewModel.continueConversation()
                            }
                        } else {
                            changeStatus(0, BaeOnlineStatus.ONLINE.value) {
                                viewModel.continueConversation()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Confirming the dialog runs payForChapter. It opens when an interaction payment fails, or
     * when an image, video or voice unlock without a loaded user cannot be covered.
     */
    private fun showInteractionPaymentDialog(price: Int) {
        viewModel.baesManager.selectedBae?.let { bae ->
            showPaymentDialog(price, "interaction", bae) {
                payForChapter()
            }
        }
    }

    /**
     * Confirming the chapter payment dialog starts the next chapter.
     */
    private fun showChapterPaymentDialog(price: Int) {
        viewModel.baesManager.selectedBae?.let { bae ->
            showPaymentDialog(price, "chapter", bae) {
                startNewChapter()
            }
        }
    }

    /**
     * Shows the chat button for one UI state. applyDimension with COMPLEX_UNIT_PX returns the
     * value unchanged, and the textSize property takes scaled pixels, so the label is 15 sp for
     * the ended state and 25 sp otherwise.
     */
    internal fun showUiState(uiState: Int) {
        val text = binding.chatButtonText
        if (uiState == UiState.UI_STATE_BAE_ENDED.value) {
            text.text = getString(R.string.to_be_continued)
            text.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15.0f,
                    text.resources.displayMetrics)
        } else {
            text.text = getString(R.string.chat_now)
            text.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 25.0f,
                    text.resources.displayMetrics)
        }
        val button = binding.chatButton
        // The button fades in over 1000 ms. Its tag keeps the state, and the click handler reads
        // the tag at click time, so a later showUiState changes the action.
        button.animate().alpha(1.0f).setDuration(1000L)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction { chatButtonEndAction() }.start()
        button.visibility = View.VISIBLE
        button.tag = uiState
        button.setOnClickListener {
            val bundle = Bundle()
            // The payment question state opens the interaction payment with 0L, chapter payment
            // opens the payment action, and invite opens the invitation dialog. The ended and
            // rating states hide the button and show a snackbar.
            if (button.tag == UiState.UI_STATE_QUESTION_PAYMENT.value) {
                viewModel.showInteractionPayment(this, 0L, this)
            } else if (button.tag == UiState.UI_STATE_CHAPTER_PAYMENT.value) {
                viewModel.showPaymentAction(this, this)
            } else if (button.tag == UiState.UI_STATE_INVITE.value) {
                viewModel.showInvitationDialog(this, this)
            } else if (button.tag == UiState.UI_STATE_BAE_ENDED.value) {
                viewModel.showBaeEndDialog(this, {
                    hideChatButton()
                    SnackbarUtils.show(binding.rlContent,
                            String.format(getString(R.string.we_will_let_bae_know),
                                    viewModel.baesManager.selectedBae?.name))
                }, {
                    hideChatButton()
                    viewModel.baesManager.selectedBae?.name?.let {
                        SnackbarUtils.show(this.binding.rlContent, String
                                .format(getString(R.string.we_will_let_bae_know), it))
                    }
                })
            } else if (button.tag == UiState.UI_STATE_RATING.value) {
                hideChatButton()
                SnackbarUtils.show(binding.rlContent, getString(R.string.what_do_you_think_app), RatingSnackbarCallback(this))
            }
        }
    }

    /**
     * The button becomes GONE only when the 1000 ms fade-out ends, so it keeps its click listener
     * and stays clickable while fading.
     */
    private fun hideChatButton() {
        binding.chatButton.animate().alpha(0.0f).setDuration(1000L)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction { binding.chatButton.visibility = View.GONE }.start()
    }
    //endregion

}

/**
 * setUiState and refreshChat pass their arguments to the activity's own methods unchanged.
 */
internal fun setUiState(activity: ChatActivity, code: Int) = activity.showUiState(code)

internal fun refreshChat(activity: ChatActivity) = activity.refreshChat()

/** A chat item reaching the list moves the conversation on, as a tap on it does. */
internal fun addConversationItem(activity: ChatActivity, item: Item, entry: ConversationEntry, animate: Boolean) =
    activity.handleItemClick(item, entry, animate)
