/*
 * Shows home-screen dialogs on a Robolectric activity that is also set as BaeApplication's current
 * activity, then presses their buttons and checks which callbacks fire. startStory opens a
 * PlaybackDialog whose listener logs each callback. When asked to show an ad, the listener records
 * the reward type, keeps the dismiss callback in voiceEnd and starts a 1500 ms countdown. Idling
 * the main looper past that countdown leads to the unlock callback. Other tests cover a sale
 * dialog pressed before its bae has loaded and the coin amounts of the weekly claim dialog.
 */
package app.dialogs

import android.app.Activity
import android.view.View
import com.sylavik.BaeApplication
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeDialogsTest {
    /**
     * Built once per test instance, since JUnit creates a new instance for each test, and
     * registered as the current activity as soon as it is built.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { BaeApplication.instance.currentActivity = it }

    /**
     * Holds the dismiss callback handed to showAd so a test can end the voice on demand; it stays
     * empty until showAd runs.
     */
    private var voiceEnd: () -> Unit = {}

    private fun startStory(events: MutableList<String>): PlaybackDialog {
        val bae = BaeDetails(1, "Emma", "emma_meta", "Emma", price = 30, onlineStatus = 1, chapter = 1, entry = 1, voted = false, finished = false)
        val dialog = PlaybackDialog(activity, "Emma's Story", "Start?", "Unlock", "YES", "LATER", bae)
        dialog.playbackListener = object : RewardAdCallback {
            override fun showAd(rewardType: String, onDismissCallback: () -> Unit) {
                events.add("voice $rewardType")
                voiceEnd = onDismissCallback
                dialog.startCountdown(1500)
            }
            override fun onAdDismissed() { events.add("dismissed") }
            override fun onAdWatched() { events.add("unlock") }
        }
        dialog.show()
        return dialog
    }

    @Test
    fun startStoryYesPlaysTheWelcomeVoiceThenUnlocksAndLaterOnlyCloses() {
        val events = ArrayList<String>()
        startStory(events).findViewById<View>(R.id.btn_yes).performClick()
        // Pressing YES only requests the welcome voice; the unlock comes later.
        assertEquals(listOf("voice sounds/emma_welcome.mp3"), events)
        // Three seconds covers the 1500 ms countdown started in showAd, after which the dialog
        // reports the unlock.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals("unlock", events.last())

        events.clear()
        startStory(events).findViewById<View>(R.id.btn_no).performClick()
        // LATER only reports a dismissal, with no voice and no unlock.
        assertEquals(listOf("dismissed"), events)
    }

    @Test
    fun theWelcomeVoicesEndShowsThePlayIconAgain() {
        val dialog = startStory(ArrayList())
        dialog.findViewById<View>(R.id.btn_yes).performClick()
        val play = dialog.findViewById<View>(R.id.btnPlayInner)
        voiceEnd()
        // Calling the kept dismiss callback puts the play_white drawable back; constant states are
        // compared because the two Drawable objects differ.
        assertEquals(activity.getDrawable(R.drawable.play_white)!!.constantState, play.background.constantState)
    }

    @Test
    fun aSaleBaeTappedBeforeItHasLoadedDoesNothing() {
        AndroidKeyStoreProvider.install()
        val chosen = ArrayList<Int>()
        val sale = BaeSaleDialog(activity, 70, BaeDetails(2, "Liam", "liam_meta", "Liam", onlineStatus = 1, chapter = 1, entry = 1, voted = false, finished = false))
        sale.listener = object : BaeSaleDialog.SaleListener {
            override fun onSelected(baeId: Int) { chosen.add(baeId) }
            override fun cancel() {}
        }
        sale.show()
        // Before the bae has loaded, its button reports no selection and the dialog stays open.
        sale.findViewById<View>(R.id.btnBae1).performClick()
        assertEquals(listOf<Int>(), chosen)
        assertTrue(sale.isShowing)
    }

    @Test
    fun weeklyClaimGivesTheDaysCoinsAndDaySevenTheGrandPrize() {
        val claimed = ArrayList<Int>()
        for (day in listOf(3, 7)) {
            ClaimDialog(activity, day) { claimed.add(it) }.apply { show() }
                .findViewById<View>(R.id.btnClaimWeeklyCoins).performClick()
        }
        // Day 3 claims 30 coins and day 7 claims 100.
        assertEquals(listOf(30, 100), claimed)
    }
}
