/*
 * Shares one rewarded ad among all callers. show() first loads an ad of the provider
 * RewardedAdConfig gives when none is held, when the held one is of another provider, or when a
 * held Facebook ad reports it is not loaded; then it shows the ad. Facebook events pass through
 * one fixed forwarder to whichever listener show() last received, so the ad itself never holds a
 * caller's listener. reset() forgets the held ad and its provider, so the next show() loads
 * afresh.
 */
package utils

import android.app.Activity
import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.sylavik.entities.rewarded_ads.BaeRewardedAd
import com.sylavik.entities.rewarded_ads.BaeRewardedAdImpl
import com.sylavik.entities.rewarded_ads.RewardedAdTypes

/**
 * Holds the rewarded ad of the provider RewardedAdConfig chose; an ad is loaded when one is shown with none
 * ready (a shown Facebook ad is no longer loaded), and reset() drops a used one.
 */
object RewardedAdManager {
    private const val ADMOB_AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917"
    private const val FACEBOOK_PLACEMENT_ID = "YOUR_PLACEMENT_ID"

    private var rewardedAd: BaeRewardedAd? = null
    /**
     * Provider of the held ad. Comparing it with the current choice makes a provider switch in
     * RewardedAdConfig force a reload.
     */
    private var loadedType: RewardedAdTypes? = null
    private var facebookListener: RewardedVideoAdListener? = null
    private var facebookAd: RewardedVideoAd? = null

    fun getAdType(): RewardedAdTypes = RewardedAdConfig.rewardedAdType ?: RewardedAdTypes.DISABLED

    fun show(activity: Activity, callback: Any) {
        // Three triggers for a load: no ad held, the provider changed, or the Facebook ad is not
        // loaded. A null facebookAd makes the third check false, so an AdMob ad is never reloaded
        // by it.
        if (rewardedAd == null || loadedType != getAdType() || facebookAd?.isAdLoaded() == false) load(activity.applicationContext)
        // Only a Facebook listener is kept for the forwarder; any callback is still passed on to
        // the ad's show.
        if (callback is RewardedVideoAdListener) facebookListener = callback
        rewardedAd?.show(activity, callback)
    }

    fun reset() {
        rewardedAd = null
        loadedType = null
    }

    fun clearListener(callback: Any) {
        // Compares by identity, so a caller clears the listener only while it is still the current
        // one, and a listener set later by another caller survives.
        if (facebookListener === callback) facebookListener = null
    }

    private fun load(context: Context) {
        val type = getAdType()
        loadedType = type
        // Cleared first so that an AdMob or DISABLED load keeps no earlier Facebook ad for show's
        // isAdLoaded check.
        facebookAd = null
        // DISABLED or any other type leaves rewardedAd null. loadedType is still set, so show()
        // then reloads on each call and shows nothing.
        rewardedAd = when (type) {
            RewardedAdTypes.ADMOB -> BaeRewardedAdImpl(RewardedAd(context, ADMOB_AD_UNIT_ID), type)
            RewardedAdTypes.FACEBOOK -> BaeRewardedAdImpl(RewardedVideoAd(context, FACEBOOK_PLACEMENT_ID).apply {
                setAdListener(forwarder)
                loadAd()
                facebookAd = this
            }, type)
            else -> null
        }
    }

    /**
     * Fixed for the object's life and set as the Facebook ad's listener. Each event goes to the
     * current facebookListener and is dropped when none is set.
     */
    private val forwarder = object : RewardedVideoAdListener {
        override fun onError(ad: Ad?, error: AdError?) { facebookListener?.onError(ad, error) }
        override fun onAdLoaded(ad: Ad?) { facebookListener?.onAdLoaded(ad) }
        override fun onAdClicked(ad: Ad?) { facebookListener?.onAdClicked(ad) }
        override fun onLoggingImpression(ad: Ad?) { facebookListener?.onLoggingImpression(ad) }
        override fun onRewardedVideoCompleted() { facebookListener?.onRewardedVideoCompleted() }
        override fun onRewardedVideoClosed() { facebookListener?.onRewardedVideoClosed() }
    }
}
