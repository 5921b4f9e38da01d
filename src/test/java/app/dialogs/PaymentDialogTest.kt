/*
 * Opens the coin store dialog with app services resolved from Koin and checks its pack prices, the
 * balance line and when the rewarded-ad row is enabled. Setup order matters. First the user is
 * loaded and set as the sign-in helper's listener, then the weekly report is loaded, then packs
 * are queried through BillingManager. All of this happens before any dialog is built, because
 * store() reads the listener's video-ads metadata keyed by the report's date and passes the packs
 * in.
 */
package app.dialogs

import analytics2.AnalyticsTracker
import android.app.Activity
import android.provider.Settings
import android.widget.TextView
import app.auth2.GoogleSignInHelper
import app.baes.SlackReporter
import app.baes.WeeklyRewardTracker
import app.model.BaeRepository
import billing.BillingManager
import com.android.billingclient.api.SkuDetails
import com.sylavik.R
import com.sylavik.entities.rewarded_ads.RewardedAdTypes
import com.sylavik.views.PaymentItemView
import keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import com.google.firebase.FirebaseApp
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import utils.RewardedAdConfig

@RunWith(RobolectricTestRunner::class)
class PaymentDialogTest {
    @After
    fun tearDown() = FirebaseApp.clearInstancesForTest()


    @Test
    fun storeListsThePacksAndBalanceAndDisablesTheAdRowAboveTheDailyCount() {
        AndroidKeyStoreProvider.install()
        // Adds reporter and analytics singletons to the running Koin context, each built from
        // another resolved dependency.
        loadKoinModules(module {
            single { SlackReporter(get()) }
            single { AnalyticsTracker(get()) }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Settings.Global.putInt(activity.contentResolver, Settings.Global.AUTO_TIME, 1)
        val koin = GlobalContext.get()
        koin.get<BaeRepository>().getUser("user-1", { koin.get<GoogleSignInHelper>().listener = it }, null)
        ShadowLooper.idleMainLooper()
        val tracker = koin.get<WeeklyRewardTracker>()
        tracker.loadRewardReport {}
        val billing = BillingManager(activity)
        var packs = emptyList<SkuDetails>()
        // packs is filled only after the connection succeeds and the query returns; the second
        // lambdas are the failure callbacks.
        billing.startConnection({ billing.querySkuDetails({ packs = it }, {}) }, {})
        RewardedAdConfig.setProvider(RewardedAdTypes.ADMOB)

        // Writes today's ad count into the user's video-ads metadata and sets the daily limit,
        // then shows a store with a balance of 120.
        fun store(adsWatchedToday: Int, limit: Long): PaymentDialog {
            koin.get<GoogleSignInHelper>().listener!!.videoAdsMetadata[tracker.lastReport!!.dayMonthYear.toVideoAdsMetadataFormat()] = adsWatchedToday
            RewardedAdConfig.setDailyVideoAdsCount(limit)
            return PaymentDialog(activity, "Home", null, packs, 120).apply { show() }
        }

        // Two ads watched against a limit of two leaves the ad row enabled, while three against
        // two disables it, so the row turns off only once the count exceeds the limit.
        val open = store(2, 2)
        assertEquals("$0.99", open.findViewById<PaymentItemView>(R.id.payment1).binding.actionButton.text.toString())
        assertEquals("Your balance: 💰120", open.findViewById<TextView>(R.id.tv_balance).text.toString())
        assertTrue(open.findViewById<PaymentItemView>(R.id.ad).binding.actionButton.isEnabled)
        assertFalse(store(3, 2).findViewById<PaymentItemView>(R.id.ad).binding.actionButton.isEnabled)
    }
}
