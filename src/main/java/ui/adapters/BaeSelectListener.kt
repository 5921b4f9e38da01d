/*
 * Callbacks a screen implements to react to choosing a bae or to buying a SKU.
 */
package ui.adapters

import com.android.billingclient.api.SkuDetails
import com.sylavik.entities.BaeDetails

interface BaeSelectListener {
    
    fun onBaeSelected(bae: BaeDetails)

    fun purchaseSku(skuDetails: SkuDetails)
    
}
