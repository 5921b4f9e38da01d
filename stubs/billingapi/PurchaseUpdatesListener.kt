// Stand-in for Google Play Billing's PurchasesUpdatedListener, under the name the app calls (billing is not served).
package billingapi

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

interface PurchaseUpdatesListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}
