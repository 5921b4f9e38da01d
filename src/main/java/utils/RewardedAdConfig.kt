/*
 * Keeps the provider and the daily ad threshold in a process-wide object, whose setters are the
 * only writers. After the setters, save() resets RewardedAdManager.
 */
package utils

import com.sylavik.entities.rewarded_ads.RewardedAdTypes

/**
 * The rewarded-ad settings Remote Config gives: the provider and the daily count of ads above which the
 * store's watch-an-ad row is disabled.
 */
object RewardedAdConfig {
    /**
     * Null until setProvider runs, and RewardedAdManager.getAdType treats null as DISABLED.
     */
    var rewardedAdType: RewardedAdTypes? = null
        private set
    var threshold: Long = 0
        private set

    fun setDailyVideoAdsCount(count: Long) {
        threshold = count
    }

    fun setProvider(type: RewardedAdTypes) {
        rewardedAdType = type
    }

    /** Applies the settings: the next ad shown comes from the provider chosen. */
    fun save() {
        RewardedAdManager.reset()
    }
}
