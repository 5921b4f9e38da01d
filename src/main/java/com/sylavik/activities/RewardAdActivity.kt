/*
 * Shows a rewarded video ad picked by RewardedAdManager's ad type, with an emoji ticker running on
 * a main-thread handler until the activity is destroyed. Each ad listener sends control to one of
 * three exits. A completed reward goes to finalizeReward, which bumps a stored counter, reports it
 * to analytics, returns RESULT_OK and finishes. A failed ad goes to onAdFailed, which resets the
 * manager, reports the error and finishes. A close simply finishes.
 */
package com.sylavik.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import app.chat.BaseActivity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAdListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.sylavik.entities.rewarded_ads.RewardedAdTypes
import analytics2.AnalyticsTracker
import databinding.ActivityRewardAdBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.baes.ErrorLogger
import app.baes.Logger
import utils.RewardedAdManager
import app.baes.SlackReporter
import app.baes.UserPreferences

class RewardAdActivity : BaseActivity(), KoinComponent {
    lateinit var binding: ActivityRewardAdBinding
    private val analyticsTracker by inject<AnalyticsTracker>()
    private val slackReporter by inject<SlackReporter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log("SELF", "onCreate RewardAdActivity")
        super.onCreate(savedInstanceState)
        binding = ActivityRewardAdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The binding must be assigned first, because every tick writes to binding.emojiText.
        startTicker()
        // Any other ad type shows no ad and leaves the activity open with only the ticker running.
        when (RewardedAdManager.getAdType()) {
            RewardedAdTypes.ADMOB -> {
                RewardedAdManager.show(this, object :
                    RewardedAdCallback() {
                    override fun onRewardedAdOpened() {
                        // The listener passed to clearListener is this callback object, not the
                        // activity.
                        RewardedAdManager.reset()
                        RewardedAdManager.clearListener(this)
                    }

                    override fun onRewardedAdClosed() {
                        Logger.log("SELF", "onRewardedAdClosed finish")
                        finish()
                    }

                    override fun onUserEarnedReward(reward: RewardItem) {
                        finalizeReward()
                    }

                    override fun onRewardedAdFailedToShow(code: Int) {
                        onAdFailed("Admob", code)
                        RewardedAdManager.clearListener(this)
                    }
                })
            }
            RewardedAdTypes.FACEBOOK -> {
                RewardedAdManager.show(this,
                    object : RewardedVideoAdListener {
                        override fun onLoggingImpression(ad: Ad?) {

                        }

                        override fun onRewardedVideoClosed() {
                            Logger.log("SELF", "onRewardedVideoClosed")
                            finish()
                        }

                        override fun onRewardedVideoCompleted() {
                            Logger.log("SELF", "onRewardedVideoCompleted")
                            finalizeReward()
                        }

                        override fun onError(ad: Ad?, error: AdError?) {
                            // A null error is reported as code -3333.
                            onAdFailed("Facebook", error?.errorCode ?: -3333)
                            RewardedAdManager.clearListener(this)
                        }

                        override fun onAdClicked(ad: Ad?) {
                            // For Facebook ads the manager is reset on click rather than on open,
                            // and the listener is not cleared there.
                            RewardedAdManager.reset()
                        }

                        override fun onAdLoaded(ad: Ad?) {

                        }
                    })
            }
            else -> {}
        }
    }

    /**
     * No result is set before finish, so the caller receives Android's default RESULT_CANCELED.
     */
    private fun onAdFailed(adTitle: String, code: Int) {
        RewardedAdManager.reset()
        ErrorLogger.report("$adTitle ad failed to display - onRewardedAdFailedToShow 1", "Error $code")
        slackReporter.reportWarning("$adTitle ad failed to display", "onRewardedAdFailedToShow 1", "Error $code")
        Logger.log("SELF", "handleError finish")
        finish()
    }

    /**
     * The counter starts at 1, so the first run raises it to 2 and shows 😍, then 3 shows 😜 and 4
     * shows 🤓.
     */
    private var tickCount = 1

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     */
    private val handler = Handler()

    // Cycles through three emoji once a second.
    private val tickRunnable = object : Runnable {

        override fun run() {
            tickCount++
            if (tickCount % 3 == 0)
                binding.emojiText.text = "😜"
            else if (tickCount % 3 == 1)
                binding.emojiText.text = "🤓"
            else if (tickCount % 3 == 2)
                binding.emojiText.text = "😍"

            // The runnable reschedules itself every 1000 ms, and only removeCallbacks in onDestroy
            // stops it.
            handler.postDelayed(this, 1000)
        }
    }

    override fun onDestroy() {
        Logger.log("SELF", "onDestroy RewardAdActivity")
        // Removing the runnable here stops later ticks from touching the views after destruction.
        handler.removeCallbacks(tickRunnable)
        super.onDestroy()
    }

    private fun startTicker() {
        handler.post(tickRunnable)
    }

    override fun onStop() {
        Logger.log("SELF", "onStop RewardAdActivity")
        super.onStop()
    }

    private fun finalizeReward() {
        Logger.log("5555", "finalized")

        var times = UserPreferences.getInt("rewarded_video_count")
        // A stored value of -1 counts as none stored, so the count restarts at 1; a stored 4
        // becomes 5.
        if (times != -1) {
            times++
        } else {
            times = 1
        }

        UserPreferences.putInt("rewarded_video_count", times)
        // Analytics receives the running total, not a per-ad increment.
        analyticsTracker.setAds(times)

        // The Intent is empty, so the caller learns only that the reward was earned.
        setResult(Activity.RESULT_OK, Intent())

        Logger.log("SELF", "finalizeReward finish")
        finish()
    }
}
