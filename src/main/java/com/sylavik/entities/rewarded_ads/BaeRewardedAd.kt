/*
 * Declares one operation that shows a rewarded ad on an Activity and takes an untyped callback.
 */
package com.sylavik.entities.rewarded_ads

import android.app.Activity

interface BaeRewardedAd {
    fun show(activity: Activity, inputCallback: Any?)
}
