// Stand-in for AdMob's rewarded ads (play-services-ads is not served): RewardedAd, RewardedAdCallback and
// RewardItem as the app calls them. No ad is shown and none rewards by itself: show() opens the ad and it
// stays open until a test calls RewardedAd.finishShowing().
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context

interface RewardItem {
    fun getType(): String
    fun getAmount(): Int
}

abstract class RewardedAdCallback {
    open fun onRewardedAdOpened() {}
    open fun onRewardedAdClosed() {}
    abstract fun onUserEarnedReward(reward: RewardItem)
    open fun onRewardedAdFailedToShow(errorCode: Int) {}
}

class RewardedAd(context: Context, val adUnitId: String) {
    private var used = false

    /**
     * In this stub an ad counts as loaded from construction until its first show, with no load
     * step, whereas AdMob reports loaded only after a successful load.
     */
    fun isLoaded() = !used

    fun show(activity: Activity, callback: RewardedAdCallback) {
        if (used) return callback.onRewardedAdFailedToShow(ERROR_CODE_AD_REUSED)
        used = true
        showing = callback
        callback.onRewardedAdOpened()
    }

    companion object {
        const val ERROR_CODE_AD_REUSED = 1
        private var showing: RewardedAdCallback? = null

        /** The test's own call: the open ad ends, with the reward when rewarded is true. */
        @JvmStatic
        fun finishShowing(rewarded: Boolean): Boolean {
            val callback = showing ?: return false
            showing = null
            if (rewarded) callback.onUserEarnedReward(object : RewardItem {
                override fun getType() = "coins"
                override fun getAmount() = 1
            })
            callback.onRewardedAdClosed()
            return true
        }
    }
}
