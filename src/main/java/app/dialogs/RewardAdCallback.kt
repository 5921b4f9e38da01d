/*
 * Contract to show a typed rewarded ad and report dismissal or completion.
 */
package app.dialogs

interface RewardAdCallback {
    fun showAd(
        rewardType: String,
        onDismissCallback: () -> Unit
    )

    fun onAdDismissed()

    fun onAdWatched()
}
