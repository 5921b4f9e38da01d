/*
 * Checks that RewardedAdManager shows ads through the provider saved in RewardedAdConfig and
 * reports through that provider's callback type. The finishShowing calls on RewardedAd and
 * RewardedVideoAd end the ad on screen, true as watched and false as cut short. Both return false
 * once ads are disabled and nothing was shown.
 */
package utils

import android.app.Activity
import android.app.Application
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.sylavik.entities.rewarded_ads.RewardedAdTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewardedAdManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = ArrayList<String>()

    /**
     * The provider is set and saved before each show(), which uses whichever one is configured.
     */
    private fun configure(type: RewardedAdTypes) {
        RewardedAdConfig.setProvider(type)
        RewardedAdConfig.save()
    }

    @Test
    fun theChosenProviderShowsAndRewardsOnlyWhenFinished() {
        configure(RewardedAdTypes.ADMOB)
        assertEquals(RewardedAdTypes.ADMOB, RewardedAdManager.getAdType())
        RewardedAdManager.show(activity, object : RewardedAdCallback() {
            override fun onRewardedAdOpened() { events.add("opened") }
            override fun onUserEarnedReward(reward: RewardItem) { events.add("reward") }
            override fun onRewardedAdClosed() { events.add("closed") }
        })
        // Only opened so far; the reward and close wait until the ad finishes.
        assertEquals(listOf("opened"), events)
        // Finishing as watched fires the reward before the close.
        RewardedAd.finishShowing(true)
        assertEquals(listOf("opened", "reward", "closed"), events)

        events.clear()
        configure(RewardedAdTypes.FACEBOOK)
        RewardedAdManager.show(activity, object : RewardedVideoAdListener {
            override fun onError(ad: Ad?, error: AdError?) { events.add("error") }
            override fun onAdLoaded(ad: Ad?) {}
            override fun onAdClicked(ad: Ad?) {}
            override fun onLoggingImpression(ad: Ad?) { events.add("shown") }
            override fun onRewardedVideoCompleted() { events.add("reward") }
            override fun onRewardedVideoClosed() { events.add("closed") }
        })
        // Cut short, the ad gives its impression and close but no reward.
        RewardedVideoAd.finishShowing(false)
        assertEquals(listOf("shown", "closed"), events)

        configure(RewardedAdTypes.DISABLED)
        // When disabled, show() takes any object as the callback and shows nothing.
        RewardedAdManager.show(activity, Any())
        assertFalse(RewardedAd.finishShowing(true) || RewardedVideoAd.finishShowing(true))
    }
}
