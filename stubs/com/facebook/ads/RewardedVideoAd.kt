// Stand-in for Facebook Audience Network's rewarded video (not served): RewardedVideoAd, its listener, Ad and
// AdError as the app calls them. No video plays and none rewards by itself: show() opens the ad and it
// stays open until a test calls RewardedVideoAd.finishShowing().
package com.facebook.ads

import android.content.Context

interface Ad

class AdError(val errorCode: Int, val errorMessage: String)

interface RewardedVideoAdListener {
    fun onError(ad: Ad?, error: AdError?)
    fun onAdLoaded(ad: Ad?)
    fun onAdClicked(ad: Ad?)
    fun onLoggingImpression(ad: Ad?)
    fun onRewardedVideoCompleted()
    fun onRewardedVideoClosed()
}

class RewardedVideoAd(context: Context, val placementId: String) : Ad {
    private var listener: RewardedVideoAdListener? = null
    private var loaded = false

    fun setAdListener(listener: RewardedVideoAdListener) {
        this.listener = listener
    }

    /**
     * In this stub loading never fails and onAdLoaded is called at once, whereas Audience Network
     * loads over the network and calls back later.
     */
    fun loadAd() {
        loaded = true
        listener?.onAdLoaded(this)
    }

    fun isAdLoaded() = loaded

    fun show(): Boolean {
        if (!loaded) {
            listener?.onError(this, AdError(NO_FILL, "No fill"))
            return false
        }
        loaded = false
        showing = this
        listener?.onLoggingImpression(this)
        return true
    }

    companion object {
        const val NO_FILL = 1001
        private var showing: RewardedVideoAd? = null

        /** The test's own call: the open video ends, watched to the end when completed is true. */
        @JvmStatic
        fun finishShowing(completed: Boolean): Boolean {
            val ad = showing ?: return false
            showing = null
            if (completed) ad.listener?.onRewardedVideoCompleted()
            ad.listener?.onRewardedVideoClosed()
            return true
        }
    }
}
