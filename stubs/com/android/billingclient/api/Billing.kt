// Stand-in for Google Play Billing (not served): BillingClient, BillingResult, Purchase, SkuDetails and the
// params builders the app calls. It answers unpaid: the store lists the packs package1-3 and a launched
// purchase stays pending until a test calls BillingClient.completePendingPurchase(); setting `available`
// to false makes the connection fail as on a device without Play billing.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import billingapi.BillingConnectionListener
import billingapi.ConsumeRequest
import billingapi.PurchaseUpdatesListener
import java.util.UUID

class BillingResult(val responseCode: Int)

class SkuDetails(val sku: String, val price: String)

class Purchase(val sku: String, val purchaseToken: String, val purchaseState: Int) {
    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class SkuDetailsParams private constructor(val skus: List<String>, val type: String) {
    class Builder {
        private var skus: List<String> = emptyList()
        private var type = ""
        fun setSkusList(skusList: List<String>) = apply { skus = skusList }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails?) {
    class Builder {
        private var skuDetails: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(skuDetails)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingClient private constructor(private val listener: PurchaseUpdatesListener?) {

    private var ready = false
    private val unconsumed = HashSet<String>()

    class Builder internal constructor() {
        private var listener: PurchaseUpdatesListener? = null
        // This builder method does nothing in this stub, whereas in the Play Billing Library
        // build() throws IllegalArgumentException when enablePendingPurchases was not called.
        fun enablePendingPurchases() = this
        fun setListener(listener: PurchaseUpdatesListener) = apply { this.listener = listener }
        // This stub builds a client even with no listener set, whereas the Play Billing Library's
        // build() throws when setListener was not called.
        fun build() = BillingClient(listener)
    }

    fun isReady() = ready

    /**
     * This stub reports setup synchronously, before startConnection returns, whereas the Play
     * Billing Library connects asynchronously and calls the listener later.
     */
    fun startConnection(listener: BillingConnectionListener) {
        ready = available
        listener.onBillingSetupFinished(BillingResult(if (ready) BillingResponseCode.OK else BillingResponseCode.BILLING_UNAVAILABLE))
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: (BillingResult, List<SkuDetails>?) -> Unit) {
        if (!ready) return listener(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null)
        listener(BillingResult(BillingResponseCode.OK), params.skus.mapNotNull { sku -> prices[sku]?.let { SkuDetails(sku, it) } })
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!ready || params.skuDetails == null) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED)
        pending = this to params.skuDetails.sku
        return BillingResult(BillingResponseCode.OK)
    }

    /**
     * This stub answers even when the client is not ready, whereas the Play Billing Library
     * answers SERVICE_DISCONNECTED in that case.
     */
    fun consumeAsync(params: ConsumeRequest, listener: (BillingResult, String) -> Unit) {
        val code = if (unconsumed.remove(params.purchaseToken)) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        listener(BillingResult(code), params.purchaseToken)
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_NOT_OWNED = 8
    }

    companion object {
        /** Whether Play billing answers at all on this "device". */
        @JvmStatic var available = true
        /** The packs the store sells, with their shown prices. */
        @JvmStatic val prices = linkedMapOf("package1" to "$0.99", "package2" to "$1.99", "package3" to "$3.99")
        private var pending: Pair<BillingClient, String>? = null

        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        /** The test's own call: the launched purchase is paid (or, with paid=false, cancelled by the user). */
        @JvmStatic
        fun completePendingPurchase(paid: Boolean = true): Boolean {
            val (client, sku) = pending ?: return false
            pending = null
            if (!paid) {
                client.listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
                return false
            }
            val token = UUID.randomUUID().toString()
            client.unconsumed.add(token)
            client.listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(Purchase(sku, token, Purchase.PurchaseState.PURCHASED)))
            return true
        }

        @JvmStatic
        fun reset() {
            available = true
            pending = null
        }
    }
}
