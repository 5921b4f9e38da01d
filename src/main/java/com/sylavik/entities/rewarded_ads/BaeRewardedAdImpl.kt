/*
 * Wraps an untyped ad object and shows it the way its declared type requires. show checks at
 * runtime that the stored object, and for AdMob also the callback, has the class that type
 * expects. On any mismatch, or for DISABLED, show does nothing.
 */
package com.sylavik.entities.rewarded_ads

import android.app.Activity
import com.facebook.ads.RewardedVideoAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback

class BaeRewardedAdImpl(
    private val rewardedAd: Any?,
    val type: RewardedAdTypes
) : BaeRewardedAd {

    override fun show(activity: Activity, inputCallback: Any?) {
        when(type) {
            RewardedAdTypes.FACEBOOK -> {
                // The Facebook show call takes no callback, so inputCallback is ignored on this
                // path.
                if (rewardedAd is RewardedVideoAd) {
                    rewardedAd.show()
                }
            }
            RewardedAdTypes.ADMOB -> {
                // AdMob shows only when both casts succeed; a null or wrong callback skips the ad.
                if (rewardedAd is RewardedAd && inputCallback is RewardedAdCallback) {
                    rewardedAd.show(activity, inputCallback)
                }
            }
            else -> {}
        }
    }

}
