/*
 * Robolectric tests that drive HomeActivity the way Splash opens it, with an in-memory Firestore,
 * billing, sign-in and ads, and check the shown rows, dialogs, coin balance and stored user
 * fields. Each test seeds state, calls start, taps through rows and dialogs with the helpers, and
 * drains the main looper after each step so Home's posted work lands. setUp and tearDown reset
 * shared singletons and restore the Firestore documents a test may edit. Unlocking reads the user
 * document's baeCoins and unlockedBaes lists.
 */
package com.sylavik.activities

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.baes.BaeListManager
import app.baes.PathHolder
import app.baes.UserPreferences
import app.cache.SecureCache
import app.dialogs.BaeSaleDialog
import app.dialogs.ClaimDialog
import app.dialogs.CoinsBonusDialog
import app.dialogs.PaymentDialog
import app.dialogs.PlaybackDialog
import com.android.billingclient.api.BillingClient
import com.facebook.ads.RewardedVideoAd
import com.google.android.gms.auth.api.signin.LocalGoogleSignIn
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.api.internal.LocalFirebaseAuthService
import com.google.firebase.firestore.FirebaseFirestore
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.rewarded_ads.RewardedAdTypes
import com.sylavik.views.PaymentItemView
import keystore.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import repositories.BaesRepository
import utils.RewardedAdConfig
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * The Robolectric application that Firebase is initialised with and that system services and
     * shadows are read from.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<HomeActivity>
    /**
     * Read on every use, so it always refers to the activity the latest start or buildActivity
     * call created.
     */
    private val home get() = controller.get()

    /**
     * Takes a path of the form collection/document and uses only its first two segments.
     */
    private fun doc(path: String) = path.split('/').let { FirebaseFirestore.getInstance().collection(it[0]).document(it[1]) }

    /** The in-memory Firestore outlives each test: these documents are put back as they were found. */
    private val kept = listOf("users/user-1", "baes/Emma", "baes/Old", "baes_metadata/emma_meta").associateWith { doc(it).get().result.data!! }

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        // Firebase's apps outlive a test class that does not clear them: start from this test's application.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
        PathHolder.currentPath = ""
        // Every test starts with 50 coins and only bae id 1, Emma, unlocked; the worked balances
        // below subtract from these 50.
        doc("users/user-1").update(mapOf("baeCoins" to 50, "unlockedBaes" to listOf(1)))
        // The welcome voices play for a second.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @After
    fun tearDown() {
        // set overwrites each snapshot in full, undoing any update a test made to these four
        // documents.
        kept.forEach { (path, data) -> doc(path).set(data) }
        PathHolder.currentPath = ""
        FirebaseApp.clearInstancesForTest()
        BillingClient.reset()
        LocalGoogleSignIn.clear()
    }

    /** Home as Splash opens it, with the user id an earlier sign-in stored (or none). */
    private fun start(userId: String? = "user-1", extras: Intent.() -> Unit = {}): HomeActivity {
        // With null nothing is stored, so Home starts without a signed-in user id.
        userId?.let { UserPreferences.putString("key_user_id", it) }
        val intent = Intent(app, HomeActivity::class.java)
            .putParcelableArrayListExtra("BaeDetailsStart", ArrayList<BaeDetails>()).apply(extras)
        // setup runs create, start and resume, so Home's first dialogs are already requested when
        // idle drains the looper.
        controller = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        idle()
        return home
    }

    /**
     * Runs main-looper tasks that are due within the given number of seconds, advancing the clock.
     * With zero it runs only what is due now.
     */
    private fun idle(seconds: Long = 0) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    private fun userField(id: String, field: String) = doc("users/$id").get().result[field]

    /**
     * Only the rows currently attached to the recycler are listed, in display order.
     */
    private fun rows(): List<View> = (0 until home.binding.baeRecycler.childCount).map { home.binding.baeRecycler.getChildAt(it) }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun coins() = home.binding.coinsText.text.toString()

    private fun tap(name: String) {
        // first throws if no row shows this name, so a misspelt name fails the test instead of
        // tapping nothing.
        rows().first { it.text(R.id.tvName) == name }.findViewById<View>(R.id.imageView).performClick()
        idle()
    }

    /** YES on the start-story dialog: the welcome voice plays, and its end unlocks. */
    private fun startStory() {
        (ShadowDialog.getLatestDialog() as PlaybackDialog).findViewById<View>(R.id.btn_yes).performClick()
        // The welcome voice lasts 1000 ms under setUp's media info, so two seconds lets it end and
        // the unlock that follows run.
        idle(2)
    }

    /**
     * nextStartedActivity removes the intent it returns from the queue, so each call checks a new
     * start. With nothing started it returns false.
     */
    private fun startedChat() = shadowOf(home).nextStartedActivity?.component?.className == ChatActivity::class.java.name

    private fun buy(pack: Int) {
        (ShadowDialog.getLatestDialog() as PaymentDialog).findViewById<PaymentItemView>(pack).binding.actionButton.performClick()
        // The assertion fails unless the tapped pack left a purchase waiting to be completed.
        assertTrue(BillingClient.completePendingPurchase())
        idle(1)
    }

    @Test
    fun homeListsTheActiveBaesAndTheBalance() {
        start()
        // The balance label is the coin emoji with the count and no space.
        assertEquals("💰50", coins())
        assertEquals(listOf("Emma", "Liam"), rows().map { it.text(R.id.tvName) })
        val (emma, liam) = rows()
        assertEquals("Online now", emma.text(R.id.tvOnlineStatus))
        assertEquals("1 / 26 💬", emma.text(R.id.tvPrice))
        // A locked bae's row shows its price, here 30.
        assertEquals("💰 30", liam.text(R.id.tvPrice))
    }

    @Test
    fun anUnlockedBaeOpensItsChatFetchingTheMetadataOnce() {
        start()
        tap("Emma")
        assertTrue(startedChat())
        // Bae id 1 is Emma, so her fetched metadata is cached under entry 1.
        val cached = GlobalContext.get().get<SecureCache>().loadEntry(1).toString()
        assertTrue(cached.contains("Hey, I'm Emma!"))
        // Changing the stored plot proves the second tap reads the cache: a refetch would change
        // the cached entry.
        doc("baes_metadata/emma_meta").update("plot", "[]")
        tap("Emma")
        assertTrue(startedChat())
        assertEquals(cached, GlobalContext.get().get<SecureCache>().loadEntry(1).toString())
    }

    @Test
    fun aLockedBaeOpensTheStoreWithTooFewCoinsAndUnlocksWithEnough() {
        // Ten coins are fewer than Liam's 30, so the story's YES opens the store instead of
        // unlocking.
        doc("users/user-1").update("baeCoins", 10)
        start()
        tap("Liam")
        startStory()
        buy(R.id.payment1)
        assertEquals("💰110", coins())
        // Buying coins only refills the balance and starts no chat. 110 − 10 means payment1 adds
        // 100.
        assertEquals(false, startedChat())

        tap("Liam")
        startStory()
        assertTrue(startedChat())
        // The second attempt pays Liam's 30 out of 110, leaving 80, and appends his id 2.
        assertEquals("80", userField("user-1", "baeCoins").toString())
        assertEquals(listOf(1L, 2L), userField("user-1", "unlockedBaes"))
    }

    private fun signInFromHome(uid: String) {
        val service = LocalFirebaseAuthService()
        // Binds the auth service intent to the local service, so Firebase Auth sign-in runs in
        // this process.
        val bind = Intent("com.google.firebase.auth.api.gms.service.START").setPackage("com.google.android.gms")
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName("com.google.android.gms", "AuthService"), service)
        service.addAccount("google.com", "$uid-token", uid, "$uid@example.com", uid)
        LocalGoogleSignIn.chooseAccount("google-$uid", "$uid-token", "$uid@example.com", uid)
        // No stored user id, so the locked bae's story asks for sign-in before unlocking.
        start(userId = null)
        tap("Liam")
        startStory()
        val signIn = shadowOf(home).nextStartedActivityForResult
        // The sign-in screen is started for a result; the test checks its request code and feeds
        // the answer back through receiveResult.
        assertEquals(9001, signIn.requestCode)
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, LocalGoogleSignIn.answer(signIn.intent))
        idle(2)
    }

    @Test
    fun signInFromHomeWelcomesBackAUserAndBuysTheChosenBae() {
        signInFromHome("user-1")
        assertTrue(startedChat())
        // The returning user keeps the seeded 50 coins and pays Liam's 30, leaving 20.
        assertEquals("20", userField("user-1", "baeCoins").toString())
    }

    @Test
    fun signInFromHomeSignsUpANewUserWithTheStartBonus() {
        signInFromHome("uid-2")
        assertTrue(startedChat())
        // 470 after Liam's 30 means the new account was created with 500 coins.
        assertEquals("470", userField("uid-2", "baeCoins").toString())
        assertEquals(listOf(2L), userField("uid-2", "unlockedBaes"))
    }

    /**
     * Marks a bae as the one in progress; finished = true is what makes start offer the sale
     * dialog.
     */
    private fun current(id: Int, name: String, finished: Boolean = false) = GlobalContext.get().get<BaeListManager>().setCurrentBae(
        BaeDetails(id, name, "${name.lowercase()}_meta", name, price = 30, onlineStatus = 1, chapter = 1, entry = 1, voted = false, finished = finished))

    @Test
    fun aFinishedBaeOffersTheSaleWhoseCancelSchedulesTheFallbackNotification() {
        current(3, "Old", finished = true)
        start()
        (ShadowDialog.getLatestDialog() as BaeSaleDialog).findViewById<View>(R.id.btnCancel).performClick()
        idle()
        // single fails unless cancelling scheduled exactly one alarm; its pending intent carries
        // request code 1.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()
        assertEquals(1, shadowOf(alarm.operation).requestCode)
    }

    @Test
    fun theSaleNotificationOffersTheBaeItNamesAtTheSalePrice() {
        // Emma costs 40 here and only Liam is owned; the sale dismissed on Old names Emma.
        GlobalContext.get().get<BaesRepository>().clear()
        // The repository is cleared first, so Home reads this new price from Firestore.
        doc("baes/Emma").update("price", 40)
        current(3, "Old", finished = true)
        start()
        (ShadowDialog.getLatestDialog() as BaeSaleDialog).findViewById<View>(R.id.btnCancel).performClick()
        idle()
        // Sending the pending intent delivers the alarm broadcast that builds the sale
        // notification.
        shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single().operation!!.send()
        // The avatar loads on Glide's threads; the notification is posted once it has failed or come.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Polls for at most 50 × 100 ms, five seconds, draining the looper between waits.
        for (wait in 1..50) if (notifications.allNotifications.isEmpty()) Thread.sleep(100).also { idle() }
        // savedIntent is the intent a tap on the notification would launch.
        val tap = shadowOf(notifications.allNotifications.last().contentIntent).savedIntent

        // Tapped while Old is the current bae, then in a Home started fresh with no current bae.
        for (currentBae in listOf("Old", null)) {
            // Each pass starts from 50 coins with only Liam owned, since the pass before spent
            // coins on Emma.
            doc("users/user-1").update(mapOf("baeCoins" to 50, "unlockedBaes" to listOf(2)))
            if (currentBae == null) GlobalContext.get().get<BaeListManager>().setCurrentBae(null)
            // The notification's intent starts a new Home, replacing the controller the helpers
            // read.
            controller = Robolectric.buildActivity(HomeActivity::class.java, tap).setup()
            idle()
            val offer = ShadowDialog.getLatestDialog() as PlaybackDialog
            assertEquals("Emma's Story", offer.findViewById<TextView>(R.id.tv_title).text.toString())
            startStory()
            assertTrue(startedChat())
            // 50 − 22 = 28, the sale price of Emma's 40 coins, seventy percent.
            assertEquals("22", userField("user-1", "baeCoins").toString())
            // Emma's id is appended after the already owned 2.
            assertEquals(listOf(2L, 1L), userField("user-1", "unlockedBaes"))
        }
    }

    @Test
    fun aVasilenaLinkSellsTheSecondBaeAtTheSalePrice() {
        // Home reads this path as the opened link and, with no tap, offers a story straight away.
        PathHolder.currentPath = "https://sylavik.page.link/vasilena"
        start()
        startStory()
        assertTrue(startedChat())
        // 50 − 29 = 21, seventy percent of a 30-coin price.
        assertEquals("29", userField("user-1", "baeCoins").toString())
    }

    @Test
    fun aSaleChoiceBuysTheBaeAtTheSalePrice() {
        start()
        tap("Emma")
        // Delivered to the running Home through onNewIntent, with the sale extra set.
        controller.newIntent(Intent(app, HomeActivity::class.java).putExtra("sale", true))
        idle()
        (ShadowDialog.getLatestDialog() as BaeSaleDialog).findViewById<View>(R.id.btnBae1).performClick()
        idle()
        startStory()
        assertTrue(startedChat())
        assertEquals("29", userField("user-1", "baeCoins").toString())
    }

    @Test
    fun theFirstHomeShowsTheBonusOnceAndTheWeeklyClaimAddsTheDaysCoins() {
        // Automatic time is turned on before Home reads the setting.
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        start()
        val shown = ShadowDialog.getShownDialogs()
        // Counted among all dialogs shown so far, not only the latest.
        assertEquals(1, shown.count { it is CoinsBonusDialog })
        shown.filterIsInstance<ClaimDialog>().single().findViewById<View>(R.id.btnClaimWeeklyCoins).performClick()
        idle(1)
        // The weekly claim adds ten coins to the seeded 50.
        assertEquals("💰60", coins())

        start()
        // getShownDialogs keeps both starts' dialogs, so a count still at one means the second
        // Home showed no bonus.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is CoinsBonusDialog })
    }

    @Test
    fun theStoreSellsPacksAndEachWatchedAdAddsCoins() {
        // Selects the rewarded-ad provider the ad row uses.
        RewardedAdConfig.setProvider(RewardedAdTypes.FACEBOOK) // as Splash sets it from Remote Config
        start()
        home.binding.purchaseButton.performClick()
        idle()
        val store = ShadowDialog.getLatestDialog() as PaymentDialog
        assertEquals("$0.99", store.findViewById<PaymentItemView>(R.id.payment1).binding.actionButton.text.toString())
        buy(R.id.payment2)
        // Pack two adds 200 to the seeded 50.
        assertEquals("💰250", coins())

        // Two ads in a row, each watched to its end, pay their coins.
        for (balance in listOf("💰253", "💰256")) {
            home.binding.purchaseButton.performClick()
            idle()
            val adRow = (ShadowDialog.getLatestDialog() as PaymentDialog).findViewById<PaymentItemView>(R.id.ad)
            assertEquals(View.VISIBLE, adRow.visibility)
            adRow.binding.actionButton.performClick()
            // Watching an ad starts an activity for a result with request code 616.
            val ad = shadowOf(home).nextStartedActivityForResult
            assertEquals(616, ad.requestCode)
            val video = Robolectric.buildActivity(RewardAdActivity::class.java, ad.intent).setup().get()
            // Reports the video as shown to its end, which is what earns the reward.
            assertTrue(RewardedVideoAd.finishShowing(true))
            // Feeds RewardAdActivity's own result code and intent back to Home, as the system
            // would on return.
            shadowOf(home).receiveResult(ad.intent, shadowOf(video).resultCode, shadowOf(video).resultIntent)
            idle(1)
            // Each watched ad adds three coins.
            assertEquals(balance, coins())
        }
    }

    @Test
    fun withBillingUnavailableTheStoreSaysSo() {
        // With billing unavailable, the store button shows a toast and no PaymentDialog opens.
        BillingClient.available = false
        start()
        home.binding.purchaseButton.performClick()
        idle()
        assertEquals(home.getString(R.string.store_unavailable), ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog() is PaymentDialog)
    }
}
