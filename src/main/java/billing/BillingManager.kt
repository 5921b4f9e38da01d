/*
 * Wraps a Play Billing client for one-time in-app products. startConnection connects the client,
 * querySkuDetails fetches details for a fixed product list, and launchPurchaseFlow starts
 * checkout. The client reports results back through onPurchasesUpdated, which consumes each
 * purchased item and then passes the SkuDetails saved at launch to the saved callback.
 * querySkuDetails fails at once unless the client is ready, so startConnection should succeed
 * first.
 */
package billing

import android.app.Activity
import android.content.Context
import android.util.Log
import billingapi.BillingConnectionListener
import billingapi.ConsumeRequest
import billingapi.PurchaseUpdatesListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

class BillingManager(context: Context): PurchaseUpdatesListener {

    /**
     * Registering this object as the listener is what routes every purchase result into
     * onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build()
    /**
     * These two fields are set together by launchPurchaseFlow and read after consumption; a later
     * launch overwrites both, so only the latest flow's callback is notified.
     */
    private var purchaseCallback: ((SkuDetails) -> Unit)? = null
    private var selectedSkuDetails: SkuDetails? = null

    fun isReady() = billingClient.isReady()

    fun querySkuDetails(completion: (List<SkuDetails>) -> Unit, failure: () -> Unit) {
        if (!billingClient.isReady()) {
            failure.invoke()
            return
        }

        val skuList = ArrayList<String>()
        skuList.add("package1")
        skuList.add("package2")
        skuList.add("package3")
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType("inapp").build()
        // The result arrives asynchronously and only response code 0 counts as success; a null
        // product list with code 0 yields an empty list, not a failure.
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            when (billingResult.responseCode) {
                0 -> {
                    val skuDetails = ArrayList<SkuDetails>()
                    skuDetailsList?.forEach { skuDetails.add(it) }
                    completion.invoke(skuDetails)
                }
                else -> failure.invoke()
            }
        }
    }

    fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails, purchaseCallback: (SkuDetails) -> Unit) {
        this.selectedSkuDetails = skuDetails
        this.purchaseCallback = purchaseCallback
        val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        billingClient.launchBillingFlow(activity, flowParams)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Any nonzero code returns silently, so nothing is consumed and the callback never runs.
        if (billingResult.responseCode != 0) {
            return
        }
        // Purchases in any state other than PURCHASED are filtered out and are neither consumed
        // nor reported.
        val completedPurchases = purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // The success lambda runs once per successfully consumed purchase, so two purchases in one
        // update call the callback twice with the same SkuDetails.
        consumePurchases(completedPurchases, {
            purchaseCallback?.let { callback -> selectedSkuDetails?.let(callback) }
        }, {
            // Failed consumptions are ignored.
        })
    }

    /**
     * Sends one consume request per purchase token without waiting between them; a null or empty
     * list sends none and calls neither callback.
     */
    private fun consumePurchases(purchases: List<Purchase>?, consumed: () -> Unit, failure: () -> Unit) {
        purchases?.forEach { purchase ->
            val consumedParam = ConsumeRequest.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient.consumeAsync(consumedParam) { billingResult, _ ->
                when (billingResult.responseCode) {
                    0 -> consumed.invoke()
                    else -> failure.invoke()
                }
            }
        }
    }

    fun startConnection(completion: () -> Unit, failure: () -> Unit) {
        // If the client is already ready, nothing is started and neither completion nor failure is
        // invoked.
        if (!billingClient.isReady()) {
            billingClient.startConnection(object : BillingConnectionListener {
                override fun onBillingServiceDisconnected() {
                    Log.d("BILLING", "onBillingServiceDisconnected | DISCONNECTED")
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    when (billingResult.responseCode) {
                        0 -> {
                            Log.d("BILLING", "startConnection | RESULT OK")
                            completion.invoke()
                        }

                        else -> {
                            Log.d("BILLING", "startConnection | FAILED")
                            failure.invoke()
                        }

                    }
                }
            })
        }
    }

}
