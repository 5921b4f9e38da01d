/*
 * Drives unlocking a bae from the home screen, either by spending coins or by buying an in-app
 * product through billing. The public entry points lead into checkBillingAndPurchase. That method
 * connects billing if needed, then launchPurchase queries products and the coin balance and shows
 * a payment dialog. The dialog's choices lead to a reward ad, a product purchase or dismissal.
 * Coin unlocks check the balance, spend coins, record the unlock remotely and then call
 * applyUnlock for insights and analytics. The shared unlockInProgress flag blocks a new flow while
 * a dialog path is open, and each async step shows and removes a LoadingOverlay on the given
 * layout.
 */
package app.chat

import analytics2.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import app.auth2.GoogleSignInHelper
import app.baes.BaeListManager
import app.baes.LoadingOverlay
import app.baes.PurchaseFlowHelper
import app.baes.SlackReporter
import app.baes.UserPreferences
import app.baes.WeeklyRewardReporter
import app.baes.WeeklyRewardTracker
import app.cache.SecureCache
import app.chapter.flow.NotificationScheduler
import app.chapter.flow.NotificationTestPanel
import app.dialogs.PaymentDialog
import app.dialogs.PermissionDialogHelper
import app.model.BaeJsonLists
import app.model.BaeRepository
import billing.BillingManager
import billing.CoinsService
import com.android.billingclient.api.SkuDetails
import com.sylavik.R
import com.sylavik.activities.HomeActivity
import com.sylavik.activities.RewardAdActivity
import com.sylavik.entities.BaeDetails
import repositories.BaesRepository
import utils.RewardConfig

/**
 * Keeps no observable state beyond two mutable fields; every result reaches callers through
 * callbacks passed into its methods.
 */
class BaeUnlockViewModel(
    private val baesRepository: BaesRepository,
    val baesManager: BaeListManager,
    val encryptorDecryptor: SecureCache,
    val notificationScheduler: NotificationScheduler,
    private val chatUtil: NotificationTestPanel,
    val dialogsManager: PermissionDialogHelper,
    val purchaseFlowHelper: PurchaseFlowHelper,
    val firebaseAuthentication: GoogleSignInHelper,
    val remoteDatabase: BaeRepository,
    val weeklyRewardUtil: WeeklyRewardTracker,
    val analyticsUtil: AnalyticsTracker,
    val insightsManager: WeeklyRewardReporter,
    val slackWebhookHelper: SlackReporter,
    val baeCoinsInterface: CoinsService,
    private val billingRepository: BillingManager,
) : ViewModel() {


    /**
     * Makes sure the billing client is connected before launchPurchase runs. When billing is
     * already ready it launches at once. Otherwise it covers the layout while connecting and
     * switches to the UI thread for either outcome, because overlays, dialogs and Toasts are
     * touched there.
     */
    private fun checkBillingAndPurchase(
        activity: HomeActivity,
        layout: ConstraintLayout,
        purchaseCompletionHandler: ((SkuDetails) -> Unit)
    ) {

        if (this.billingRepository.isReady()) {
            launchPurchase(activity, layout, purchaseCompletionHandler)
        } else {

            LoadingOverlay.showOverlay(layout)

            billingRepository.startConnection(
                completion = {
                    activity.runOnUiThread {
                        // Exceptions thrown while launching after a late connection are caught and
                        // printed, so the screen stays up without a purchase dialog.
                        try {
                            LoadingOverlay.removeOverlay(layout)
                            launchPurchase(activity, layout, purchaseCompletionHandler)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                },
                failure = {
                    activity.runOnUiThread {
                        LoadingOverlay.removeOverlay(layout)
                        Toast.makeText(activity, R.string.store_unavailable, Toast.LENGTH_LONG).show()
                    }
                }
            )
        }
    }

    /**
     * Loads all baes and passes each unlocked one to action, but only when exactly one loaded bae
     * is in the user's unlockedBaes. With zero or several matches, no signed-in user or a null id
     * list, action never runs. Example: unlockedBaes [3] with loaded ids 1, 2 and 3 gives a count
     * of 1, so action runs once, for bae 3.
     */
    private fun forEachUnlockedBae(action: (BaeDetails) -> Unit) {
        baesManager.loadBaes { baes ->
            val user = firebaseAuthentication.listener
            if (user != null) {
                val unlockedIds = user.unlockedBaes
                if (unlockedIds != null) {
                    // A null list from loadBaes counts as zero matches.
                    val count = baes?.count { unlockedIds.contains(it.id) } ?: 0
                    if (count == 1) {
                        baes?.forEach {
                            if (unlockedIds.contains(it.id)) {
                                action(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets unlockInProgress before any async work so unlockBaeFlow ignores repeated taps. The
     * failure branches, dismissal and product choice clear it again.
     */
    private fun launchPurchase(activity: HomeActivity, layout: ConstraintLayout, purchaseCompletionHandler: (SkuDetails) -> Unit) {
        unlockInProgress = true
        LoadingOverlay.showOverlay(layout)
        queryPurchases(
            onSuccess = { skuList ->
                activity.runOnUiThread {
                    // The overlay is removed and shown again between the product query and the
                    // balance request, so the layout stays covered for both calls.
                    LoadingOverlay.removeOverlay(layout)
                    LoadingOverlay.showOverlay(layout)
                    // The balance callback returns early if the activity was destroyed in the
                    // meantime, so no dialog is attached to a dead window. Otherwise the dialog
                    // gets the selected bae, the product list and the coin amount.
                    baeCoinsInterface.getBalance(
                        success = { amount ->
                            LoadingOverlay.removeOverlay(layout)
                            if (activity.isDestroyed) return@getBalance
                            dialogsManager.showPurchaseDialog(
                                activity,
                                "Home",
                                baesManager.selectedBae,
                                skuList,
                                amount,
                                object : PaymentDialog.PaymentListener {
                                    // Starts the reward ad screen for a result under request code
                                    // 616, which the activity's result handling has to match.
                                    // unlockInProgress stays set on this path.
                                    override fun onWatchAd() {
                                        val intent = Intent(
                                            activity,
                                            RewardAdActivity::class.java
                                        )
                                        activity.startActivityForResult(
                                            intent,
                                            616
                                        )
                                    }

                                    override fun onDismissed() {
                                        unlockInProgress = false
                                    }

                                    // The flag is cleared as soon as a product is picked, before
                                    // billing finishes. The overlay stays until purchaseSku
                                    // reports back, and then the caller's handler runs on the UI
                                    // thread with the chosen product.
                                    override fun onPurchase(skuDetails: SkuDetails) {
                                        unlockInProgress = false
                                        LoadingOverlay.showOverlay(layout)
                                        purchaseSku(activity, skuDetails) {
                                            activity.runOnUiThread {

                                                LoadingOverlay.removeOverlay(layout)

                                                purchaseCompletionHandler(skuDetails)

                                            }
                                        }
                                    }
                                })
                        },
                        error = {
                            unlockInProgress = false
                            LoadingOverlay.removeOverlay(layout)
                        })
                }
            },
            onFailure = {
                activity.runOnUiThread {
                    unlockInProgress = false
                    LoadingOverlay.removeOverlay(layout)
                }
            })
    }

    /**
     * Passes straight through to the billing manager's product query; onSuccess receives the
     * product list.
     */
    private fun queryPurchases(
        onSuccess: (List<SkuDetails>) -> Unit,
        onFailure: () -> Unit
    ) {
        this.billingRepository.querySkuDetails(onSuccess, onFailure)
    }

    /**
     * Reports whether exactly one loaded bae is among the user's unlocked ids, using the same
     * count as forEachUnlockedBae. If there is no signed-in user or the id list is null, the
     * callback is never called, so a caller waiting on it does nothing.
     */
    private fun checkUnlockedBaeCount(
        callback: (Boolean) -> Unit
    ) {
        baesManager.loadBaes { baes ->
            val user = firebaseAuthentication.listener
            if (user != null) {
                val unlockedIds = user.unlockedBaes
                if (unlockedIds != null) {
                    val count = baes?.count { unlockedIds.contains(it.id) } ?: 0
                    callback(count == 1)
                }
            }
        }
    }

    /**
     * Records an unlock in two places: as an insight in the remote database, dated by the last
     * weekly reward report, and as analytics. The insight write is skipped when there is no user
     * id, no report or no report date, and its result is ignored. The analytics part runs either
     * way.
     */
    private fun applyUnlock(
        bae: BaeDetails,
        isDiscounted: Boolean
    ) {
        val uid = firebaseAuthentication.getUserId()
        if (uid != null) {
            val report = weeklyRewardUtil.lastReport
            if (report != null) {
                val tag = report.dayMonthYear
                if (tag != null) {
                    remoteDatabase.registerBaeInsight(
                        userId = uid,
                        insight = bae,
                        date = tag,
                        onSuccess = {

                        },
                        onFailure = {

                        }
                    )
                }
            }
        }

        run launch@{

            // Without a numeric id the labelled block ends here, so no analytics are logged.
            val baeId = bae.id?.toInt() ?: return@launch

            val bundle = Bundle()
            bundle.putInt("Bae Id", baeId)
            // For discounted unlocks the logged price is the sale share of the list price,
            // computed in integer arithmetic. With a price of 99 and salePercent 30, 99*30/100
            // logs 29. A missing price leaves the Price key out of the bundle.
            bae.price?.toInt()?.let {
                if (isDiscounted) {
                    bundle.putInt("Price", (it * RewardConfig.salePercent) / 100)
                } else {
                    bundle.putInt("Price", it)
                }
            }
            bundle.putString("Bae Name", bae.name ?: "")
            this.analyticsUtil.logEventWithBundle(
                "Unlocked Bae",
                bundle
            )
            // The property value is the unlocked id list rendered as text, or the text null when
            // no user is signed in.
            this.analyticsUtil.setUserProperty(
                "Unlocked Baes",
                firebaseAuthentication.listener?.unlockedBaes.toString()
            )
        }
    }

    /**
     * Grants 500 coins tied to the selected bae and then tries to spend the bae's full price
     * through unlockBaeWithCoins. If the balance still falls short, the store purchase path
     * follows. A failed grant throws from inside the error callback. A bae with no price stops
     * after the grant.
     */
    fun unlockStartupBonus(
        homeActivity: HomeActivity,
        constraintLayout: ConstraintLayout,
        deductCoinsForUnlockCompletionHandler: () -> Unit,
        purchaseCompletedHandler: (SkuDetails) -> Unit
    ) {
        LoadingOverlay.showOverlay(constraintLayout)

        val bae = baesManager.selectedBae ?: return

        baeCoinsInterface.addCoins(
            amount = 500,
            reason = "startup bonus",
            details = bae,
            success = {
                LoadingOverlay.removeOverlay(constraintLayout)
                bae.price?.let {
                    unlockBaeWithCoins(
                        homeActivity,
                        constraintLayout,
                        it.toInt(),
                        bae,
                        false,
                        deductCoinsForUnlockCompletionHandler,
                        purchaseCompletedHandler
                    )
                }
            },
            error = {
                LoadingOverlay.removeOverlay(constraintLayout)
                throw IllegalStateException(it.toString())
            }
        )

    }

    /**
     * Unlocks with coins when the balance covers price, and otherwise falls back to the store
     * purchase path. The steps are chained: balance check, coin spend, remote unlock, then
     * applyUnlock and the completion handler, each under its own overlay. A missing user id or
     * numeric bae id ends the chain after the spend step.
     */
    fun unlockBaeWithCoins(
        homeActivity: HomeActivity,
        constraintLayout: ConstraintLayout,
        price: Int,
        selectedBae: BaeDetails,
        isPriceDiscounted: Boolean,
        deductCoinsForUnlockCompletionHandler: () -> Unit,
        purchaseCompletednHandler: (SkuDetails) -> Unit
    ) {
        LoadingOverlay.showOverlay(constraintLayout)
        baeCoinsInterface.hasEnoughCoins(price) {

            LoadingOverlay.removeOverlay(constraintLayout)

            if (it) {
                LoadingOverlay.showOverlay(constraintLayout)
                baeCoinsInterface.spendCoins(
                    amount = price,
                    reason = "bae",
                    details = selectedBae,
                    success = {

                        LoadingOverlay.removeOverlay(constraintLayout)

                        val uid = firebaseAuthentication.getUserId() ?: return@spendCoins
                        val baeId = selectedBae.id?.toInt() ?: return@spendCoins
                        LoadingOverlay.showOverlay(constraintLayout)
                        remoteDatabase.unlockBae(
                            userId = uid,
                            baeId = baeId,
                            onSuccess = {

                                LoadingOverlay.removeOverlay(constraintLayout)

                                applyUnlock(selectedBae, isPriceDiscounted)

                                if (isPriceDiscounted) {
                                    // The sale_redeem flag is written only after a discounted
                                    // unlock succeeds remotely.
                                    UserPreferences.putBoolean("sale_redeem", true)
                                }

                                deductCoinsForUnlockCompletionHandler()

                            },
                            onError = {
                                LoadingOverlay.removeOverlay(constraintLayout)
                            }
                        )
                    },
                    error = {
                        LoadingOverlay.removeOverlay(constraintLayout)
                    }
                )
            } else {
                checkBillingAndPurchase(homeActivity, constraintLayout, purchaseCompletednHandler)
            }
        }
    }

    var baeList: List<BaeDetails>? = null

    val baeCoins get() = baeCoinsInterface

    /**
     * Fetches list metadata for the selected bae by its metadata document id. It caches the string
     * form in the secure cache under the bae id, then hands the lists to completion. With no
     * selected bae, no document id or no bae id, it returns without calling either callback.
     */
    fun fetchBaeMetadata(completion: (BaeJsonLists) -> Unit, failure: () -> Unit) {
        val selectedBae = baesManager.selectedBae
        val metadataDocumentId = selectedBae?.metadataDocumentId ?: return
        val baeId = baesManager.selectedBae?.id ?: return

        remoteDatabase.fetchBaeLists(metadataDocumentId, { baeMetadata ->
            val jsonString = baeMetadata.toString()
            encryptorDecryptor.saveEntry(baeId, jsonString)
            completion(baeMetadata)
        }, onFailure = {
            failure()
        })
    }

    /**
     * Guards unlockBaeFlow against overlapping runs. launchPurchase sets it, and it is cleared on
     * dismissal, product choice or a failed query or balance request.
     */
    var unlockInProgress = false

    /**
     * Picks the route to the purchase dialog. With exactly one unlocked bae it goes through
     * forEachUnlockedBae, which calls checkBillingAndPurchase once. Otherwise it looks up the
     * selected bae by id first, or goes straight to billing when nothing is selected. Every branch
     * that continues ends in the same billing check.
     */
    fun unlockBaeFlow(
        homeActivity: HomeActivity,
        constraintLayout: ConstraintLayout,
        purchaseCompletedHandler: (SkuDetails) -> Unit
    ) {
        if (unlockInProgress) return

        checkUnlockedBaeCount { hasOneUnlocked ->
            if (hasOneUnlocked) {
                forEachUnlockedBae {
                    checkBillingAndPurchase(homeActivity, constraintLayout, purchaseCompletedHandler)
                }
            } else {
                val id = baesManager.selectedBae?.id
                if (id != null) {
                    baesManager.getBaeById(id) {
                        checkBillingAndPurchase(homeActivity, constraintLayout, purchaseCompletedHandler)
                    }
                } else {
                    checkBillingAndPurchase(homeActivity, constraintLayout, purchaseCompletedHandler)
                }
            }
        }
    }

    /**
     * Public wrapper over the billing manager's purchase flow; purchaseCompletion receives the
     * purchased product.
     */
    fun purchaseSku(
        activity: Activity,
        skuDetails: SkuDetails,
        purchaseCompletion: (SkuDetails) -> Unit
    ) {
        this.billingRepository.launchPurchaseFlow(activity, skuDetails, purchaseCompletion)
    }

    fun saveBae(bae: BaeDetails) {
        baesRepository.save(bae)
    }
}
