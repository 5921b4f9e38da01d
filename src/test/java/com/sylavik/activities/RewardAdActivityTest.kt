/*
 * Checks under Robolectric that RewardAdActivity reports the outcome of a rewarded ad back to its
 * caller. setUp installs the key store provider, registers SlackReporter and AnalyticsTracker in
 * Koin, and saves an ad provider choice before any activity is built. RewardedAd.finishShowing
 * then ends the shown ad, either watched or not, and the test reads the result code and the stored
 * video count.
 */
package com.sylavik.activities

import analytics2.AnalyticsTracker
import android.app.Activity
import app.baes.SlackReporter
import app.baes.UserPreferences
import com.google.android.gms.ads.rewarded.RewardedAd
import com.sylavik.entities.rewarded_ads.RewardedAdTypes
import keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import com.google.firebase.FirebaseApp
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import utils.RewardedAdConfig

@RunWith(RobolectricTestRunner::class)
class RewardAdActivityTest {
    /**
     * Clears the Firebase instances made during a test so none carry into the next one.
     */
    @After
    fun tearDown() = FirebaseApp.clearInstancesForTest()

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        loadKoinModules(module {
            single { SlackReporter(get()) }
            single { AnalyticsTracker(get()) }
        })
        // The provider is set and saved in setUp, so it is in place before either activity below
        // is built.
        RewardedAdConfig.setProvider(RewardedAdTypes.ADMOB)
        RewardedAdConfig.save()
    }

    @Test
    fun onlyAWatchedAdReturnsOkAndCountsTheVideo() {
        // The first activity covers a skipped ad: it stays open until finishShowing(false), then
        // finishes with RESULT_CANCELED.
        val skipped = Robolectric.buildActivity(RewardAdActivity::class.java).setup().get()
        assertFalse(skipped.isFinishing)
        RewardedAd.finishShowing(false)
        assertTrue(skipped.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(skipped).resultCode)

        val watched = Robolectric.buildActivity(RewardAdActivity::class.java).setup().get()
        RewardedAd.finishShowing(true)
        assertEquals(Activity.RESULT_OK, shadowOf(watched).resultCode)
        // Only the watched ad adds to the count, so one skip followed by one watch leaves the
        // stored count at 1.
        assertEquals(1, UserPreferences.getInt("rewarded_video_count"))
    }
}
