/*
 * Runs the home screen: it lists baes in a RecyclerView, shows the user's coin balance, and sends
 * a chosen bae either straight into ChatActivity or through unlock, sale and purchase dialogs.
 * Nearly all state lives in the Koin-provided BaeUnlockViewModel, and its baesManager holds the
 * current bae that purchaseSku, registerUser and the sale checks read, so setCurrentBae is called
 * before those paths run. onCreate builds the binding, registers as the PathHolder listener,
 * installs the list adapter and handles weekly rewards, sale extras and deep-link segments.
 * onResume refreshes the coin label and re-checks the session, which may load the remote user and
 * mark offline baes online. Google sign-in returns through onActivityResult, which loads or
 * creates the remote user and passes it to registerUser to unlock the current bae.
 */
package com.sylavik.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.BaeUnlockViewModel
import app.chat.BaseActivity
import app.chat.showCoinsAnimation
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.GoogleAuthProvider
import com.sylavik.BaeApplication
import com.sylavik.R
import ui.adapters.BaeAdapter
import ui.adapters.BaeSelectListener
import com.sylavik.entities.BaeDetails
import com.sylavik.utils.baecoins.exceptions.BaeNoUserException
import app.model2.AppKeys
import app.model.UserSession
import databinding.HomeBinding
import app.dialogs.BaeSaleDialog
import app.dialogs.RewardAdCallback
import app.loader.EmojiRegistry
import app.loader.AudioPlayer
import org.koin.androidx.viewmodel.ext.android.viewModel
import status.BaeOnlineStatus
import utils.BaesInit
import app.baes.DeviceInfo
import app.baes.ErrorLogger
import app.baes.LoadingOverlay
import app.baes.PathHolder
import utils.RewardConfig
import app.baes.UserPreferences

/**
 * Implements BaeSelectListener, whose onBaeSelected is the entry point from a tapped list row, and
 * PathHolder.PathChangeListener, whose onPathChanged is called by PathHolder once registered in
 * onCreate and also directly at the end of onCreate.
 */
class HomeActivity : BaseActivity(), BaeSelectListener, PathHolder.PathChangeListener {

    /**
     * Resolved lazily through Koin on first access, so it is usable from onCreate onward; every
     * manager, helper and remote call on this screen goes through it.
     */
    private val viewModel: BaeUnlockViewModel by viewModel()

    /**
     * Set by showSaleDialog and checked first in maybeShowSale, so once any sale dialog has shown
     * in this instance, notification-driven sale offers return early; as a plain field it resets
     * when the activity is recreated.
     */
    private var saleShown = false

    /**
     * Assigned at the start of onCreate; the callbacks below all write to its views, so any
     * earlier access would throw UninitializedPropertyAccessException.
     */
    lateinit var binding: HomeBinding

    /**
     * Picks one of three session states: a loaded user object in firebaseAuthentication.listener
     * goes straight to refreshBaeCoins, a stored user id alone triggers a remote getUser first,
     * and neither just shows the list.
     */
    private fun checkUserSession() {
        if (viewModel.firebaseAuthentication.listener != null) {
            refreshBaeCoins()
        } else if (viewModel.firebaseAuthentication.getUserId() != null) {
            val userId = viewModel.firebaseAuthentication.getUserId()
            if (userId != null) {
                // The overlay shown here is cleared either by refreshBaeCoins' fetchCoins
                // callbacks on success or directly in onError, so both outcomes remove it.
                LoadingOverlay.showOverlay(binding.constraintLayout)
                viewModel.remoteDatabase.getUser(
                    userId = userId,
                    onSuccess = {
                        refreshBaeCoins()
                    },
                    onError = {
                        LoadingOverlay.removeOverlay(binding.constraintLayout)
                        viewModel.firebaseAuthentication.signOut(this)
                        loadBaeList()
                    }
                )
            }
        } else {
            loadBaeList()
        }
    }

    /**
     * Marks each pending offline bae online, or reloads the list when none are pending, then
     * clears the pending ids and the "backOnline" preference and fetches the coin balance. Both
     * fetch outcomes remove the loading overlay and reload the list, which checkUserSession relies
     * on to hide the overlay it showed.
     */
    private fun refreshBaeCoins() {
        if (viewModel.baesManager.offlineBaeIds.isNotEmpty()) {
            for (baeId in viewModel.baesManager.offlineBaeIds) {
                markBaeOnline(baeId)
            }
        } else {
            loadBaeList()
        }
        // Cleared only after the loop has visited every id, so each pending id is handled once and
        // none is replayed on the next refresh.
        viewModel.baesManager.offlineBaeIds.clear()
        UserPreferences.putString("backOnline", "")

        viewModel.baeCoins.fetchCoins(
            onSuccess = {
                LoadingOverlay.removeOverlay(binding.constraintLayout)
                binding.coinsText.text = EmojiRegistry.moneyBagEmoji + it
                loadBaeList()
            },
            onFailure = {
                LoadingOverlay.removeOverlay(binding.constraintLayout)
                loadBaeList()
                if (it is BaeNoUserException) {
                    // A BaeNoUserException shows placeholder dashes instead of a number; any other
                    // failure leaves the label unchanged.
                    binding.coinsText.text = EmojiRegistry.moneyBagEmoji + "---"
                }
            }
        )
    }

    /**
     * Reacts to the first segment PathHolder holds. An empty segment or "danak" does nothing, and
     * any segment without a when branch falls through. "vasilena" asks baesManager for sale option
     * 2; when its callback supplies the sale bae, that bae becomes current, the purchase dialog
     * opens with fromSale true so the sale price applies, and "Sale Notification Action" is
     * logged.
     */
    override fun onPathChanged() {
        val deepLinkFirstElement = PathHolder.getFirstPathSegment()
        if (deepLinkFirstElement.isEmpty() || deepLinkFirstElement == "danak") {
            return
        }

        when (deepLinkFirstElement) {

            "vasilena" -> {
                viewModel.baesManager.setSaleOption(
                    saleOption = 2,
                    onSaleIdRemoved = { saleBae ->
                        viewModel.baesManager.setCurrentBae(saleBae)
                        showPurchaseDialog(saleBae, true)
                        viewModel.analyticsUtil.logEventWithBundle("Sale Notification Action", Bundle())
                    }
                )
            }
        }
    }

    /**
     * Subscribes to the bae list to switch between the recycler and the empty view and to push new
     * lists into the existing adapter. A null emission changes nothing. If loadBaeAdapter has not
     * yet set an adapter, only visibility changes.
     */
    private fun loadBaeList() {
        viewModel.baesManager.observeBaeList { baes ->
            if (baes != null) {
                if (baes.isEmpty()) {
                    binding.baeRecycler.visibility = View.GONE
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.baeRecycler.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.GONE

                    val adapter = binding.baeRecycler.adapter
                    adapter?.let {
                        // The cast holds because loadBaeAdapter is the only place here that sets
                        // this recycler's adapter, and it always sets a BaeAdapter.
                        val baeAdapter = it as BaeAdapter
                        baeAdapter.updateBaes(baes)
                    }
                }
            }
        }
    }

    /**
     * Reached when encryptorDecryptor.loadEntry returns null for the bae. It fetches bae metadata
     * under the overlay, then makes the bae current and opens ChatActivity; on failure only the
     * overlay is removed and the user stays here.
     */
    private fun startChatWithBae(bae: BaeDetails) {
        LoadingOverlay.showOverlay(binding.constraintLayout)
        viewModel.fetchBaeMetadata(
            completion = {
                LoadingOverlay.removeOverlay(binding.constraintLayout)
                viewModel.baesManager.setCurrentBae(bae)
                startActivity(Intent(this@HomeActivity, ChatActivity::class.java))
            },
            failure = { LoadingOverlay.removeOverlay(binding.constraintLayout) }
        )
    }

    /**
     * Completes sign-in for a user handed over by onActivityResult. It first pushes a token to the
     * remote user when both values exist. For the current bae it then either runs the
     * startup-bonus unlock for a new account, or logs a reinstall, refreshes coins and opens the
     * bae if owned or offers it for coins at full price. With no current bae it stops after the
     * token update.
     */
    private fun registerUser(user: UserSession, firstRegistration: Boolean) {
        val fcmToken = DeviceInfo.countryOverride
        if (fcmToken != null) {
            val data = hashMapOf<String, Any?>("fcmToken" to fcmToken)
            user.token?.let { viewModel.remoteDatabase.updateUser(it, data) }
        }

        val bae: BaeDetails = viewModel.baesManager.getCurrentBae() ?: return

        // firstRegistration is true only from the signUp path in onActivityResult and false when
        // an existing remote user was found.
        if (firstRegistration) {
            val params = Bundle()
            params.putInt("Bae Id", bae.id ?: -1)
            params.putString("Bae Name", bae.name)
            params.putString("Id", user.token ?: "")
            params.putString("Email", user.email ?: "")
            viewModel.analyticsUtil.logEventWithBundle("Registration", params)

            // Both unlock flows share one completion step: redraw the bae's row so its changed
            // state shows, then open it through unlockBaeFrom. The purchase callback routes a
            // chosen SKU into purchaseSku.
            viewModel.unlockStartupBonus(
                this,
                binding.constraintLayout,
                deductCoinsForUnlockCompletionHandler = {
                    val position = (binding.baeRecycler.adapter as BaeAdapter).indexOfBae(bae)
                    binding.baeRecycler.adapter?.notifyItemChanged(position)
                    unlockBaeFrom(bae)
                },
                purchaseCompletedHandler = {
                    purchaseSku(it)
                }
            )
        } else {
            val params = Bundle()
            params.putInt("Bae Id", bae.id ?: -1)
            params.putString("Bae Name", bae.name)
            params.putString("Id", user.token ?: "")
            params.putString("Email", user.email ?: "")
            try {
                // Formats the id list for analytics, so [1, 4] becomes "1, 4" and a null list
                // becomes the text "null". A failure here is reported, and the event is still
                // logged without the "Baes" key.
                params.putString("Baes", user.unlockedBaes.toString().removePrefix("[").removeSuffix("]"))
            } catch (e: Exception) {
                viewModel.slackWebhookHelper.reportError("ERROR!", "Reinstalled parsing problem", e.message + " | Size: " + user.unlockedBaes)
            }
            viewModel.analyticsUtil.logEventWithBundle("Reinstalled", params)

            // Updates the coin label and reloads the list before the ownership check below.
            refreshBaeCoins()
            val unlockedBaeIds = user.unlockedBaes
            if (unlockedBaeIds != null && unlockedBaeIds.contains(bae.id)) {
                unlockBaeFrom(bae)
            } else {
                val price = bae.price
                price?.let {
                    // The sale flag is false and the bae's full price is used; a bae with no price
                    // stays locked and nothing opens.
                    viewModel.unlockBaeWithCoins(
                        this,
                        binding.constraintLayout,
                        it,
                        bae,
                        false,
                        deductCoinsForUnlockCompletionHandler = {
                            val position = (binding.baeRecycler.adapter as BaeAdapter).indexOfBae(bae)
                            binding.baeRecycler.adapter?.notifyItemChanged(position)
                            unlockBaeFrom(bae)
                        },
                        purchaseCompletednHandler = { sku ->
                            purchaseSku(sku)
                        }
                    )
                }
            }
        }
    }

    /**
     * Runs on every return to the screen. It offers the sale dialog if the current bae is finished
     * and sets the coin label, then re-runs the session check, which can fetch coins a second time
     * through refreshBaeCoins.
     */
    override fun onResume() {
        super.onResume()

        checkFinishedBae()

        if (viewModel.firebaseAuthentication.listener != null) {
            viewModel.baeCoins.fetchCoins(
                onSuccess = {
                    binding.coinsText.text = EmojiRegistry.moneyBagEmoji + it
                },
                onFailure = {
                    if (it is BaeNoUserException) {
                        binding.coinsText.text = EmojiRegistry.moneyBagEmoji + "500"
                    }
                }
            )
        } else {
            // Without a loaded user object, the label shows a fixed 500 rather than a fetched
            // balance.
            binding.coinsText.text = EmojiRegistry.moneyBagEmoji + "500"
        }

        checkUserSession()
    }

    /**
     * Shows the sale dialog only when a current bae exists and is marked finished.
     */
    private fun checkFinishedBae() {
        val bae = viewModel.baesManager.getCurrentBae()
        bae?.let {
            if (it.finished) {
                showSaleDialog(bae)
            }
        }
    }

    /**
     * Unlike loadBaeList, it does nothing when no adapter exists and never touches empty-view
     * visibility; it only forwards non-null lists to the adapter. markBaeOnline calls it after
     * saving a changed bae.
     */
    private fun bindAdapterUpdates() {
        val adapter = binding.baeRecycler.adapter
        adapter?.let {
            val baeAdapter = it as BaeAdapter
            viewModel.baesManager.observeBaeList { baes ->
                baes?.let { list ->
                    baeAdapter.updateBaes(list)
                }
            }
        }
    }

    /**
     * The binding is created first because every later step may write to it. PathHolder's listener
     * is set before the trailing onPathChanged call, so a segment present at launch is handled
     * here and later changes arrive through the listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        // The try catches only exceptions thrown while loadRewardReport runs, including its
        // callback if that runs synchronously; a throw inside a later asynchronous callback is not
        // caught here.
        try {
            viewModel.weeklyRewardUtil.loadRewardReport { report ->
                viewModel.insightsManager.recordWeeklyReport(report)

                // The result is used only when it is 1 through 7. Each such day opens the claim
                // dialog and credits the reward labelled "Day n", and day 7 also sends a warning
                // report and a log entry. Other values, such as 0 or 8, show nothing.
                val day = viewModel.weeklyRewardUtil.claimDailyReward()
                if (day in 1..7) {
                    if (day == 7) {
                        viewModel.slackWebhookHelper.reportWarning("Weekly Reward Reached", "", "Day 7")
                        ErrorLogger.log("Day 7", "")
                    }

                    // The chosen reward is added to the balance; on success the coin animation
                    // runs and the label shows the new total, while failures are ignored.
                    viewModel.dialogsManager.showClaimDialog(this, day) { reward ->
                        viewModel.baeCoins.addCoins(
                            reward,
                            "Day $day",
                            null,
                            { coins ->
                                showCoinsAnimation(coins) {
                                    binding.coinsText.text = EmojiRegistry.moneyBagEmoji + coins
                                }
                            },
                            {}
                        )
                    }
                }
            }
        } catch (e: Exception) {
            viewModel.slackWebhookHelper.reportError(e.toString(), "", "Weekly Reward")
            ErrorLogger.log("Weekly Reward", "")
        }

        PathHolder.setPathListener(this)

        BaesInit.init()

        countHomeVisit()

        // Allowed because the recycler's own size does not depend on adapter contents, so
        // RecyclerView can skip re-measuring itself when items change.
        binding.baeRecycler.setHasFixedSize(true)
        binding.baeRecycler.setLayoutManager(LinearLayoutManager(this))
        loadBaeAdapter()
        restoreState(savedInstanceState != null)

        // The button acts only when a user object is loaded, so signed-out taps do nothing; the
        // unlock flow hands any chosen SKU to purchaseSku.
        binding.purchaseButton.setOnClickListener {
            if (viewModel.firebaseAuthentication.listener != null) {
                viewModel.unlockBaeFlow(this, binding.constraintLayout) { skuDetails ->
                    purchaseSku(skuDetails)
                }
            }
        }

        // Only a launch intent with "sale" set to true can open the sale dialog here, and
        // maybeShowSale's checks may still suppress it.
        maybeShowSale(intent.getBooleanExtra("sale", false))
        showFirstHomeTutorial()

        handleSaleIntent()

        onPathChanged()
    }

    /**
     * Only the "sale" extra of the new intent is processed; the sale-promotion extras read by
     * handleSaleIntent are not handled for intents delivered this way.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        maybeShowSale(intent?.getBooleanExtra("sale", false) ?: false)
    }

    /**
     * Increments a per-key visit counter and logs it with the "Home" event: a stored -1 becomes 1,
     * and a stored 4 becomes 5.
     */
    private fun countHomeVisit() {
        val homeCountKey = AppKeys.getHomeCountKey()
        var count = UserPreferences.getInt(homeCountKey)
        if (count != -1) count++ else count = 1
        UserPreferences.putInt(homeCountKey, count)

        val bundle = Bundle()
        bundle.putInt("Count", count)
        viewModel.analyticsUtil.logEventWithBundle("Home", bundle)
    }

    /**
     * Each non-null emission builds a new BaeAdapter from a fresh mutable copy of the list,
     * replacing the previous adapter. The raw list, including null, is mirrored into
     * viewModel.baeList.
     */
    private fun loadBaeAdapter() {
        viewModel.baesManager.observeBaeList { baes ->
            viewModel.baeList = baes
            baes?.let {
                binding.baeRecycler.adapter =
                    BaeAdapter(this, it.toMutableList())
            }
        }
    }

    private fun restoreState(isRestored: Boolean) {}

    /**
     * Checks in order whether the dialog was already shown, the sale was redeemed, a current bae
     * exists, the stored sale bae id conflicts with it, and it is past chapter 2. Only when every
     * check passes and the call came from a notification does the dialog open.
     */
    private fun maybeShowSale(fromNotification: Boolean) {
        if (saleShown) return

        if (UserPreferences.getBoolean("sale_redeem")) return

        val saleBaeId = UserPreferences.getInt("bae_id_sale")
        val bae = viewModel.baesManager.getCurrentBae() ?: return

        // Worked cases: a stored -1 passes whatever the current bae is; a stored 5 passes only
        // when the current bae's id is 5, so a current id of 3 or null returns here.
        if (saleBaeId != -1 && (bae.id == null || saleBaeId != bae.id!!)) {
            return
        }

        if (bae.chapter > 2) return

        if (fromNotification) {
            showSaleDialog(bae)
        }
    }

    /**
     * Records the offered bae's id as the sale bae, using 0 when the id is null; maybeShowSale
     * later compares against it. It also marks the sale as shown for this instance before the
     * dialog opens.
     */
    fun showSaleDialog(baeDetailsFromChat: BaeDetails) {
        saleShown = true

        val baeId = baeDetailsFromChat.id
        UserPreferences.putInt("bae_id_sale", baeId ?: 0)

        viewModel.dialogsManager.showSaleDialog(this, RewardConfig.salePercent, baeDetailsFromChat, object : BaeSaleDialog.SaleListener {
            // Acts only when a user object is loaded. The bae that setSaleOption passes to the
            // callback becomes current and is logged with both names. It then opens if owned, or
            // goes through checkBaeAccess with fromSale true so the discounted price applies; an
            // unowned bae without a price leads nowhere.
            override fun onSelected(choice: Int) {
                val user = viewModel.firebaseAuthentication.listener
                if (user != null) {
                    viewModel.baesManager.setSaleOption(choice) { selectedBaeDetails ->
                        viewModel.baesManager.setCurrentBae(selectedBaeDetails)

                        val params = Bundle()
                        params.putString("bae", baeDetailsFromChat.name)
                        params.putString("selection", selectedBaeDetails.name)
                        viewModel.analyticsUtil.logEventWithBundle("Sale Selection", params)

                        val unlockedBaeIds = user.unlockedBaes
                        if (unlockedBaeIds != null && unlockedBaeIds.contains(selectedBaeDetails.id)) {
                            unlockBaeFrom(selectedBaeDetails)
                        } else if (selectedBaeDetails.price != null) {
                            checkBaeAccess(selectedBaeDetails, true)
                        }
                    }
                }
            }

            override fun cancel() {
                val params = Bundle()
                params.putString("bae", baeDetailsFromChat.name)
                viewModel.analyticsUtil.logEventWithBundle("Sale Dismissed", params)

                // Dismissal picks a fixed option from the bae id: ids 1 or 2 give option 3, ids 3
                // or 4 give option 1, and any other id gives -1. The bae the callback returns gets
                // an overdue notification using the why_wont_unlock string.
                val choice = if (baeDetailsFromChat.id == 1 || baeDetailsFromChat.id == 2) {
                    3
                } else if (baeDetailsFromChat.id == 3 || baeDetailsFromChat.id == 4) {
                    1
                } else {
                    -1
                }
                viewModel.baesManager.setSaleOption(
                    choice,
                    onSaleIdRemoved = { saleBae ->
                        viewModel.notificationScheduler.scheduleOverdueNotification(
                            saleBae,
                            getString(R.string.why_wont_unlock),
                            "Sale"
                        )
                    }
                )
            }
        })
    }

    /**
     * The bae is made current first because purchaseSku, which can be reached from
     * checkBaeAccess's dialogs, reads the current bae rather than this argument.
     */
    override fun onBaeSelected(bae: BaeDetails) {
        viewModel.baesManager.setCurrentBae(bae)
        checkBaeAccess(bae, false)
    }

    /**
     * Before the purchase it reports the SKU with the user token and current bae name when a user
     * object is loaded, marks the analytics user as paying, and enables notifications for a stored
     * user id. The "Payment Completed" event is built right after startPurchase is called,
     * separately from its callbacks, and is skipped when there is no current bae.
     */
    override fun purchaseSku(skuDetails: SkuDetails) {
        val user = viewModel.firebaseAuthentication.listener
        if (user != null) {
            viewModel.slackWebhookHelper.reportWarning(
                "Purchase ${skuDetails.sku}",
                user.token ?: "",
                viewModel.baesManager.getCurrentBae()?.name ?: ""
            )
        }

        viewModel.analyticsUtil.setUserProperty("Paying", "true")
        val userId = viewModel.firebaseAuthentication.getUserId()
        userId?.let {
            viewModel.remoteDatabase.updateNotifications(
                userId = it,
                isAllowed = true,
                onSuccess = {},
                onError = {}
            )
        }

        viewModel.purchaseFlowHelper.startPurchase(
            baeDetails = viewModel.baesManager.getCurrentBae(),
            constraintLayout = binding.constraintLayout,
            purchase = skuDetails,
            onResult = { coins ->
                showCoinsAnimation(coins) {
                    binding.coinsText.text = EmojiRegistry.moneyBagEmoji + coins
                }
            },
            onFailure = {
                if (it is BaeNoUserException) {
                    binding.coinsText.text = EmojiRegistry.moneyBagEmoji + "500"
                }
            }
        )

        val bae = viewModel.baesManager.getCurrentBae() ?: return
        val params = Bundle()
        params.putString("Source", "Home")
        params.putString("BaeName", bae.name)
        params.putString("Entry", bae.entry.toString())
        params.putString("Chapter", bae.chapter.toString())
        params.putString("package", skuDetails.sku)
        // Only the three listed package SKUs add a "Bae Coins" value of 100, 200 or 400; any other
        // SKU is logged without that key.
        when (skuDetails.sku) {
            "package1" -> params.putString("Bae Coins", "100")
            "package2" -> params.putString("Bae Coins", "200")
            "package3" -> params.putString("Bae Coins", "400")
        }
        viewModel.analyticsUtil.logEventWithBundle("Payment Completed", params)
    }

    /**
     * With a loaded user object, an owned bae opens and any other bae goes to showPurchaseDialog.
     * Without one, the start-story dialog is shown. Watching its ad reloads the remote user and
     * coin balance first, so ownership is read from that fresh record.
     */
    private fun checkBaeAccess(bae: BaeDetails, fromSale: Boolean) {
        val user = viewModel.firebaseAuthentication.listener

        if (user != null) {
            val unlockedBaeIds = user.unlockedBaes
            if (unlockedBaeIds != null && unlockedBaeIds.contains(bae.id)) {
                unlockBaeFrom(bae)
            } else {
                showPurchaseDialog(bae, fromSale)
            }
        } else {
            val dialog = viewModel.dialogsManager.showStartStoryDialog(this, bae, fromSale)
            dialog.playbackListener = object : RewardAdCallback {
                override fun onAdWatched() {
                    val userId = viewModel.firebaseAuthentication.getUserId()
                    if (userId != null) {
                        LoadingOverlay.showOverlay(binding.constraintLayout)
                        viewModel.remoteDatabase.getUser(
                            userId = userId,
                            onSuccess = { dbUser ->
                                viewModel.baeCoins.fetchCoins(
                                    onSuccess = { coins ->
                                        binding.coinsText.text = EmojiRegistry.moneyBagEmoji + coins

                                        LoadingOverlay.removeOverlay(binding.constraintLayout)

                                        val unlockedBaeIds = dbUser.unlockedBaes
                                        if (unlockedBaeIds != null && unlockedBaeIds.contains(bae.id)) {
                                            unlockBaeFrom(bae)
                                        } else {
                                            bae.price?.let { price ->
                                                val withBonus = if (fromSale) {
                                                    // Example: a price of 150 with salePercent 40 gives
                                                    // 150 * 40 / 100 = 60. With integer division,
                                                    // dividing first would give 150 / 100 * 40 = 40, so
                                                    // the multiplication comes first.
                                                    price * RewardConfig.salePercent / 100
                                                } else {
                                                    price
                                                }
                                                viewModel.unlockBaeWithCoins(
                                                    this@HomeActivity,
                                                    binding.constraintLayout,
                                                    withBonus,
                                                    bae,
                                                    fromSale,
                                                    deductCoinsForUnlockCompletionHandler = {
                                                        val position = (binding.baeRecycler.adapter as BaeAdapter).indexOfBae(bae)
                                                        binding.baeRecycler.adapter?.notifyItemChanged(position)
                                                        unlockBaeFrom(bae)
                                                    },
                                                    purchaseCompletednHandler = { purchaseSku(it) }
                                                )
                                            }
                                        }
                                    },
                                    onFailure = {
                                        LoadingOverlay.removeOverlay(binding.constraintLayout)
                                        if (it is BaeNoUserException) {
                                            binding.coinsText.text = EmojiRegistry.moneyBagEmoji + "---"
                                        }
                                    }
                                )
                            },
                            onError = {
                                LoadingOverlay.removeOverlay(binding.constraintLayout)
                                viewModel.firebaseAuthentication.signOut(this@HomeActivity)
                            }
                        )
                    } else {
                        // With no stored user id, the user is signed out and asked to sign in (result 9001).
                        viewModel.firebaseAuthentication.signOut(this@HomeActivity)
                        viewModel.firebaseAuthentication.startSignIn(this@HomeActivity)
                    }
                }

                // Stops audio only while it plays: it clears the isPlaying flag, stops playback
                // and cancels the dialog's countdown so it does not keep running after dismissal.
                override fun onAdDismissed() {
                    if (AudioPlayer.isPlaying) {
                        AudioPlayer.isPlaying = false
                        AudioPlayer.stop()
                        dialog.countdown?.cancel()
                    }
                }

                // Ignores the request while audio is already playing, so only one clip runs at a
                // time. The completion callback is passed to play, and any returned duration other
                // than -1L shows the turn_on_volume toast and starts the dialog countdown for that
                // length.
                override fun showAd(path: String, completed: () -> Unit) {
                    if (AudioPlayer.isPlaying) {
                        return
                    }
                    val duration = AudioPlayer.play(path, completed)
                    if (duration != -1L) {
                        Toast.makeText(BaeApplication.getInstance(), R.string.turn_on_volume, Toast.LENGTH_LONG).show()
                        dialog.startCountdown(duration)
                    }
                }
            }
        }
    }

    /**
     * Opens the chat directly when encryptorDecryptor.loadEntry returns an entry for the bae's id,
     * and otherwise fetches metadata first through startChatWithBae; a bae with a null id is
     * ignored.
     */
    private fun unlockBaeFrom(bae: BaeDetails) {
        val baeId = bae.id
        if (baeId != null) {
            if (viewModel.encryptorDecryptor.loadEntry(baeId) != null) {
                viewModel.baesManager.setCurrentBae(bae)
                startActivity(Intent(this@HomeActivity, ChatActivity::class.java))
            } else {
                startChatWithBae(bae)
            }
        }
    }

    /**
     * Only RESULT_OK results are handled. Request 9001 carries the Google sign-in result, and
     * request 616 leads to the "Rewarded Video Finished" event and a rewarded-ad reward.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            if (requestCode == 9001) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                if (task.isSuccessful) {
                    // The account's idToken becomes a Firebase credential, and the Firebase user
                    // returned by signInWithCredential supplies the uid used to look up the remote
                    // record.
                    val account = task.getResult(ApiException::class.java)
                    val credential = GoogleAuthProvider.getCredential(account?.idToken, null)
                    LoadingOverlay.showOverlay(binding.constraintLayout)
                    viewModel.firebaseAuthentication.signInWithCredential(
                        this,
                        credential,
                        success = { firebaseUser ->
                            val uid = firebaseUser.uid ?: return@signInWithCredential
                            viewModel.remoteDatabase.getUser(
                                userId = uid,
                                onSuccess = { dbUser ->
                                    LoadingOverlay.removeOverlay(binding.constraintLayout)
                                    viewModel.firebaseAuthentication.listener = dbUser
                                    if (dbUser.token == uid) {
                                        // A remote record whose token equals the uid counts as an
                                        // existing account: the uid is stored under key_user_id
                                        // and registerUser runs as a reinstall.
                                        UserPreferences.putString("key_user_id", uid)
                                        registerUser(dbUser, false)
                                    } else {
                                        // Otherwise a new remote user is created from the Google
                                        // display name and email, using empty strings when either
                                        // is absent. On success that user becomes the loaded user
                                        // and registerUser runs as a first registration; a failed
                                        // signUp is only reported.
                                        val email = firebaseUser.email ?: ""
                                        val userName = firebaseUser.displayName ?: ""
                                        // The stored token is the uid: the check above, Splash and the coin
                                        // ledger read it as the user document's id.
                                        val token = uid
                                        viewModel.analyticsUtil.setUserId(uid)
                                        viewModel.remoteDatabase.signUp(
                                            userName,
                                            email,
                                            uid,
                                            token,
                                            onSuccess = { usr ->
                                                viewModel.firebaseAuthentication.listener = usr
                                                UserPreferences.putString("key_user_id", uid)
                                                registerUser(usr, true)
                                            },
                                            onError = { e ->
                                                viewModel.slackWebhookHelper.reportError("SIGN_IN Create user", "Not successful", e.toString())
                                                e.printStackTrace()
                                            }
                                        )
                                    }
                                },
                                onError = { e ->
                                    viewModel.slackWebhookHelper.reportError("SIGN_IN Fetch user", "Not successful 3", e.toString())
                                    LoadingOverlay.removeOverlay(binding.constraintLayout)
                                    e.printStackTrace()
                                }
                            )
                        },
                        error = {
                            viewModel.slackWebhookHelper.reportError("signInWithCredential", "Not successful 2", task.exception.toString())
                            LoadingOverlay.removeOverlay(binding.constraintLayout)
                        }
                    )
                } else {
                    ErrorLogger.log("SIGN_IN", "Not successful " + task.exception)
                    viewModel.slackWebhookHelper.reportError("SIGN_IN", "Not successful", task.exception.toString())
                }
            } else if (requestCode == 616) {
                // Reads the stored rewarded video count for the event, then starts the rewarded-ad
                // reward for section 3 with the current bae; a successful reward animates and
                // updates the coin label.
                val videoCount = UserPreferences.getInt("rewarded_video_count")
                val bundle = Bundle()
                bundle.putInt("total", videoCount)
                viewModel.analyticsUtil.logEventWithBundle("Rewarded Video Finished", bundle)

                viewModel.purchaseFlowHelper.startRewardedAd(
                    section = 3,
                    baeDetails = viewModel.baesManager.getCurrentBae(),
                    adName = "Ad",
                    constraintLayout = binding.constraintLayout,
                    onResult = { coins ->
                        showCoinsAnimation(coins) {
                            binding.coinsText.text = EmojiRegistry.moneyBagEmoji + coins
                        }
                    },
                    onFailure = {}
                )
            }
        }
    }

    /**
     * Unlike checkBaeAccess's signed-out path, watching the ad here goes straight to
     * unlockBaeWithCoins without reloading the user, applying the sale price when fromSale is
     * true; a bae with no price does nothing.
     */
    private fun showPurchaseDialog(bae: BaeDetails, fromSale: Boolean) {
        val dialog = viewModel.dialogsManager.showStartStoryDialog(this, bae, fromSale)
        dialog.playbackListener = object : RewardAdCallback {
            override fun onAdWatched() {
                bae.price?.let { price ->
                    val withBonus = if (fromSale) {
                        // Same sale-price rule as in checkBaeAccess: the percentage is applied by
                        // multiplying before dividing by 100.
                        price * RewardConfig.salePercent / 100
                    } else {
                        price
                    }
                    viewModel.unlockBaeWithCoins(
                        this@HomeActivity,
                        binding.constraintLayout,
                        withBonus,
                        bae,
                        fromSale,
                        deductCoinsForUnlockCompletionHandler = {
                            val position = (binding.baeRecycler.adapter as BaeAdapter).indexOfBae(bae)
                            binding.baeRecycler.adapter?.notifyItemChanged(position)
                            unlockBaeFrom(bae)
                        },
                        purchaseCompletednHandler = { purchaseSku(it) }
                    )
                }
            }

            // Same audio shutdown as the dialog in checkBaeAccess.
            override fun onAdDismissed() {
                if (AudioPlayer.isPlaying) {
                    AudioPlayer.isPlaying = false
                    AudioPlayer.stop()
                    dialog.countdown?.cancel()
                }
            }

            // Same single-clip rule and countdown start as the dialog in checkBaeAccess.
            override fun showAd(path: String, completed: () -> Unit) {
                if (AudioPlayer.isPlaying) {
                    return
                }
                val duration = AudioPlayer.play(path, completed)
                if (duration != -1L) {
                    Toast.makeText(BaeApplication.getInstance(), R.string.turn_on_volume, Toast.LENGTH_LONG).show()
                    dialog.startCountdown(duration)
                }
            }
        }
    }

    private fun handleSaleIntent() {
        val sale = intent.getBooleanExtra("BaeSalePromotion", false)
        // Only intents with BaeSalePromotion set to true proceed. A missing BaeId extra reaches
        // getBaeById as -1, and the callback opens the purchase dialog at the sale price.
        if (sale) {
            // The bae the notification names is the one offered.
            viewModel.baesManager.getBaeById(intent.getIntExtra("BaeId", -1)) { bae ->
                viewModel.baesManager.setCurrentBae(bae)
                showPurchaseDialog(bae, sale)

                val params = Bundle()
                viewModel.analyticsUtil.logEventWithBundle("Sale Notification Action", params)
            }
        }
    }

    /**
     * getBooleanOrTrue makes a never-set flag count as true. Clearing the flag before the dialog
     * opens means the info dialog appears only on the first visit that reaches this point.
     */
    private fun showFirstHomeTutorial() {
        if (UserPreferences.getBooleanOrTrue("First_Home")) {
            UserPreferences.putBoolean("First_Home", false)
            viewModel.dialogsManager.showInfoDialog(this, 500)
        }
    }

    /**
     * Sends the whole task to the background instead of finishing, so this activity stays alive
     * and Back never returns to an earlier screen in the task.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    /**
     * Only the current bae can change, so any pending id that does not match it is skipped. On a
     * match the bae's online status is set, the bae is saved through the view model, and the
     * adapter is rebound to the updated list.
     */
    fun markBaeOnline(baeId: Int) {
        val bae = viewModel.baesManager.getCurrentBae()
        if (bae != null && bae.id != null && bae.id!! == baeId) {
            bae.onlineStatus = BaeOnlineStatus.ONLINE.value
            viewModel.saveBae(bae)
            bindAdapterUpdates()
        }
    }
}
