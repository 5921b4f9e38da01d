/*
 * Sends a warning through the view model's slackWebhookHelper, titled "Purchase " plus the SKU,
 * with the session token and message; a null token or message becomes an empty string.
 */
package com.sylavik.activities

import com.android.billingclient.api.SkuDetails
import app.model.UserSession
import app.chat.ChatViewModel

internal class PurchaseFeedbackSender(
    private val viewModel: ChatViewModel,
    private val details: SkuDetails,
    private val userSession: UserSession
) : (String?) -> Unit {
    fun sendPurchaseFeedback(message: String?) {
        viewModel.slackWebhookHelper.reportWarning(
            "Purchase " + details.sku, userSession.token ?: "", message ?: ""
        )
    }

    override fun invoke(message: String?) {
        sendPurchaseFeedback(message)
    }
}
