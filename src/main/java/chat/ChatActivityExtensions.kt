/*
 * Extension functions that work through ChatActivity's viewModel, binding and handler. Presence
 * goes from changeStatus through showStatus, which stores the status on the selected bae and
 * restyles the title. Coins go from showPaymentDialog through deductOrPurchase, falling back to
 * showStore, and animateCoins shows every balance change over the chat. All three story entry
 * points open the same answers panel.
 */
package chat

import android.content.Intent
import android.view.View
import android.widget.Toast
import app.dialogs.PaymentDialog
import app.loader.EmojiRegistry
import com.android.billingclient.api.SkuDetails
import com.sylavik.R
import com.sylavik.activities.ChatActivity
import com.sylavik.activities.RewardAdActivity
import com.sylavik.entities.BaeDetails
import com.sylavik.views.AnswersView
import com.sylavik.views.TitleView
import extensions.bookmarkedConversationEntry
import status.BaeOnlineStatus
import ui.adapters.ChatAdapter

/**
 * The chat screen's own steps that its activity file names but does not hold: the bae's presence in
 * the title, paying with coins, the coin counter, the store and the story panel.
 */

/** After delayMs the bae's presence (a BaeOnlineStatus value) is kept on the bae and shown in the title; then runs. */
fun ChatActivity.changeStatus(delayMs: Long, status: Int, then: (() -> Unit)? = null) {
    // The status change and then both run on the activity's handler after the delay, in that
    // order, so then already sees the new presence.
    handler.postDelayed({
        showStatus(status)
        then?.invoke()
    }, delayMs)
}

/**
 * With no bae selected, the title is still restyled with a null name and id; any status other than
 * away or offline shows as online.
 */
private fun ChatActivity.showStatus(status: Int) {
    val bae = viewModel.baesManager.selectedBae
    bae?.onlineStatus = status
    when (status) {
        BaeOnlineStatus.AWAY.value -> binding.titleView.setAwayStatus(bae?.name, bae?.id)
        BaeOnlineStatus.OFFLINE.value -> binding.titleView.setOfflineStatus(bae?.name, bae?.id)
        else -> binding.titleView.setOnlineStatus(bae?.name, bae?.id)
    }
}

/**
 * The title shows the bae's name with its stored presence. Its back icon leaves the chat; its test
 * buttons open the test panel: the scheduled notifications, and a chapter and entry to jump to.
 */
fun ChatActivity.setupTitle() {
    // Shows again the presence already stored on the bae, without changing it.
    viewModel.baesManager.selectedBae?.let { showStatus(it.onlineStatus) }
    binding.titleView.titleListener = object : TitleView.TitleListener {
        override fun onTitleClick() {}
        override fun onBackClick() = onBackPressed()
        override fun onNotificationsClick() = viewModel.chatUtil.addNotificationList(this@setupTitle, binding.rlContent) {}
        override fun onTestChapterClick() = viewModel.chatUtil.addNumberPicker(viewModel.baesManager.selectedBae?.id ?: 0, binding.rlContent) { chapter, entry ->
            viewModel.setChapterAndEntry(chapter, entry)
        }
        override fun onInfoClick() {}
    }
}

/** The chat button starts hidden; showUiState brings it in. */
fun ChatActivity.setupChatButton() {
    // Fully transparent and gone, so a later fade-in starts from nothing and the hidden button
    // takes no layout space.
    binding.chatButton.alpha = 0f
    binding.chatButton.visibility = View.GONE
}

/** Each handled item keeps a list that is at its end there. */
fun ChatActivity.prepareItemHandling() {
    // Scrolls only when the list already shows its last row, so a user reading older messages is
    // not pulled down.
    if (binding.rvChat.isAtEnd()) binding.rvChat.scrollToEnd(chatAdapter.items.size)
}

/** Spends price coins when the balance covers it (onDeducted gets the new balance), else onMissing. */
fun ChatActivity.deductOrPurchase(price: Int, reason: String, bae: BaeDetails, onDeducted: (Int) -> Unit, onMissing: () -> Unit) {
    // The balance is checked before spending; if the spend itself then fails, the same onMissing
    // runs as for a short balance.
    viewModel.baeCoinsInterface.hasEnoughCoins(price) { enough ->
        if (enough) viewModel.baeCoinsInterface.spendCoins(price, reason, bae, onDeducted) { onMissing() } else onMissing()
    }
}

/** Pays price for the chat's next step with coins, or opens the store when they are short. */
fun ChatActivity.showPaymentDialog(price: Int, reason: String, bae: BaeDetails, onPaid: () -> Unit) {
    deductOrPurchase(price, reason, bae, { coins ->
        showCoinsDeducted(coins, binding.rlContent)
        onPaid()
    }, { showStore() })
}

/** The coins store: a rewarded video (request 616) or a pack bought through billing; billing is connected first. */
fun ChatActivity.showStore() {
    if (!viewModel.billingRepository.isReady()) {
        // When billing is not ready, this connects first and then calls showStore again on the UI
        // thread, which now gets past this check; a failed connection only shows a toast.
        return viewModel.billingRepository.startConnection({ runOnUiThread { showStore() } }, {
            runOnUiThread { Toast.makeText(this, R.string.store_unavailable, Toast.LENGTH_LONG).show() }
        })
    }
    val bae = viewModel.baesManager.selectedBae
    // The dialog appears only after both the sku details and the balance arrive; either failure
    // callback does nothing, so no dialog is shown.
    viewModel.billingRepository.querySkuDetails({ skus ->
        viewModel.baeCoinsInterface.getBalance({ balance ->
            viewModel.dialogsManager.showPurchaseDialog(this, "Chat", bae, skus, balance, object : PaymentDialog.PaymentListener {
                override fun onWatchAd() {
                    startActivityForResult(Intent(this@showStore, RewardAdActivity::class.java), 616)
                }

                override fun onPurchase(skuDetails: SkuDetails) {
                    viewModel.billingRepository.launchPurchaseFlow(this@showStore, skuDetails) { onPurchaseCompleted(it) }
                }

                override fun onDismissed() {}
            })
        }, {})
    }, {})
}

/**
 * Added and deducted coins differ only in the rise distance resource that each passes.
 */
fun ChatActivity.showCoinsAdded(coins: Int, view: View) = animateCoins(view, R.dimen.up_coins_animation_unlocked, coins)

fun ChatActivity.showCoinsDeducted(coins: Int, view: View) = animateCoins(view, R.dimen.up_animation_locked, coins)

/** The new balance rises over the chat and fades. */
private fun ChatActivity.animateCoins(view: View, rise: Int, coins: Int) {
    val text = binding.coinsAnimateText
    // These are reset on every call, so a new animation starts at full opacity and at rest even if
    // the previous one is still running.
    text.text = EmojiRegistry.moneyBagEmoji + coins
    text.alpha = 1f
    text.translationY = 0f
    text.visibility = View.VISIBLE
    // rise is a dimension resource id; getDimension turns it into pixels, and the text moves up by
    // that much over 1.5 s.
    text.animate().alpha(0f).translationY(-view.resources.getDimension(rise)).setDuration(1500L)
        .withEndAction { text.visibility = View.GONE }.start()
}

fun ChatActivity.showStorySee(adapter: ChatAdapter) = showStory(adapter)

fun ChatActivity.showStoryRespond(adapter: ChatAdapter) = showStory(adapter)

fun ChatActivity.showStoryChapter(adapter: ChatAdapter) = showStory(adapter)

/** The story panel for the entry a hang-on made available. */
private fun ChatActivity.showStory(adapter: ChatAdapter) {
    // Does nothing when there is no current chapter, no bookmarked entry, or no interaction on
    // that entry.
    val interaction = viewModel.currentChapter?.bookmarkedConversationEntry()?.interaction ?: return
    binding.answersBackground.visibility = View.VISIBLE
    binding.answersView.showStoryUi(viewModel.baesManager.selectedBae, interaction, object : AnswersView.AnswersAnimationsCallbacks {
        override fun onAnimationUpdate() {
            // Keeps the chat pinned to its last row while the panel animates, but only if it was
            // already there.
            if (binding.rvChat.isAtEnd()) binding.rvChat.scrollToEnd(adapter.items.size)
        }

        override fun onAnimationEnd() {}
    }, viewModel.conversationGenerator.isAutoDelay())
}
