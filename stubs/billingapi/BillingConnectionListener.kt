// Stand-in for Google Play Billing's BillingClientStateListener, under the name the app calls (billing is not served).
package billingapi

import com.android.billingclient.api.BillingResult

interface BillingConnectionListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}
