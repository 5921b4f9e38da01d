/*
 * Credits coins for store packs and rewarded ads through CoinsService. Both paths go through
 * credit, which shows the loading overlay and removes it before calling onResult or onFailure.
 * Callers therefore find the overlay gone when their callback runs. A purchase maps its SKU to a
 * coin count first.
 */
package app.baes

import android.view.ViewGroup
import billing.CoinsService
import com.android.billingclient.api.SkuDetails
import com.sylavik.entities.BaeDetails
import com.sylavik.utils.baecoins.exceptions.BaeException

/**
 * Credits the coins a completed purchase or a watched rewarded ad earns, with the overlay up meanwhile.
 */
class PurchaseFlowHelper(private val coinsService: CoinsService) {

    fun startPurchase(
        baeDetails: BaeDetails?,
        constraintLayout: ViewGroup,
        purchase: SkuDetails,
        onResult: (Int) -> Unit,
        onFailure: (BaeException) -> Unit
    ) {
        // An unknown SKU returns at once: no overlay, no coins, and neither callback runs.
        val coins = packCoins[purchase.sku] ?: return
        // For example, "package2" credits 200 coins with the reason "Purchase package2".
        credit(coins, "Purchase ${purchase.sku}", baeDetails, constraintLayout, onResult, onFailure)
    }

    fun startRewardedAd(
        section: Int,
        baeDetails: BaeDetails?,
        adName: String,
        constraintLayout: ViewGroup,
        onResult: (Int) -> Unit,
        onFailure: (BaeException) -> Unit
    ) {
        // section is credited as the coin count, and the ad name is the reason.
        credit(section, adName, baeDetails, constraintLayout, onResult, onFailure)
    }

    private fun credit(
        coins: Int, reason: String, baeDetails: BaeDetails?, constraintLayout: ViewGroup,
        onResult: (Int) -> Unit, onFailure: (BaeException) -> Unit
    ) {
        // Shown before the call; both outcome callbacks remove it first.
        LoadingOverlay.showOverlay(constraintLayout)
        coinsService.addCoins(coins, reason, baeDetails, {
            LoadingOverlay.removeOverlay(constraintLayout)
            onResult(it)
        }, {
            LoadingOverlay.removeOverlay(constraintLayout)
            onFailure(it)
        })
    }

    companion object {
        /** The coins of each pack the store sells, as the store shows them. */
        val packCoins = mapOf("package1" to 100, "package2" to 200, "package3" to 400)
    }
}
