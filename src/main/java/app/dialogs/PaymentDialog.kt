/*
 * Offers ways to get more coins: one rewarded-ad row and three purchase rows priced from the first
 * three SkuDetails. Construction first bumps a stored count of how often this dialog was built. It
 * then logs that count, the source and any bae details to analytics, styles each row and shows the
 * balance. Every button dismisses the dialog before calling its PaymentListener method, so the
 * dismiss listener's onDismissed is reached as well. Watching an ad also sends the last report's
 * date to the repository. The ad row is disabled once the value stored for that date passes the
 * configured threshold.
 */
package app.dialogs

import analytics2.AnalyticsTracker
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.auth2.GoogleSignInHelper
import utils.RewardedAdConfig
import app.baes.UserPreferences
import app.baes.WeeklyRewardTracker
import app.binding.PaymentDialogBinding
import app.loader.EmojiRegistry
import app.model.BaeRepository
import app.model2.AppKeys
import com.android.billingclient.api.SkuDetails
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.rewarded_ads.RewardedAdTypes
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * skuDetailsList must hold at least three entries, because indexes 0, 1 and 2 feed the 100, 200
 * and 400 coin rows; a shorter list throws IndexOutOfBoundsException during construction.
 */
class PaymentDialog(
    context: Context,
    source: String,
    details: BaeDetails?,
    skuDetailsList: List<SkuDetails>,
    balance: Int
) : Dialog(context, R.style.NoFrameNoBorderNoTitleDialog), KoinComponent {


    interface PaymentListener {
        fun onWatchAd()
        fun onPurchase(skuDetails: SkuDetails)
        fun onDismissed()
    }

    /**
     * Assigned by the caller after construction; while it is null, clicks and dismissal reach no
     * one.
     */
    var listener: PaymentListener? = null

    private val binding = PaymentDialogBinding.inflate(layoutInflater)
    private val analytics: AnalyticsTracker by inject()

    private val firebaseAuthentication: GoogleSignInHelper by inject()
    private val weeklyReport: WeeklyRewardTracker by inject()
    private val remoteDatabase: BaeRepository by inject()

    init {
        setContentView(binding.root)

        // Routes every dismissal, including the ones the buttons trigger, to onDismiss.
        setOnDismissListener(::onDismiss)

        var times = UserPreferences.getInt(AppKeys.getPaymentDialogCountKey())
        // A stored -1 is taken as no earlier count and becomes 1; any other value is incremented,
        // so 4 becomes 5.
        times = if (times == -1) 1 else times + 1
        UserPreferences.putInt(AppKeys.getPaymentDialogCountKey(), times)

        val bundle = Bundle()
        // The bae fields are added only when details is non-null, while Source and Times are
        // always logged.
        details?.also {
            bundle.putString("BaeName", it.name)
            bundle.putString("Entry", it.entry.toString())
            bundle.putString("Chapter", it.chapter.toString())
        }
        bundle.putString("Source", source)
        bundle.putString("Times", "$times")
        analytics.logEventWithBundle(
            "Payment Dialog",
            bundle
        )

        val height = context.resources.getDimensionPixelSize(R.dimen.question_yesno_btn_height)
        // Half the button height makes the corners pill-shaped; integer division gives a height of
        // 97 px a radius of 48.
        val radius = (height / 2).toFloat()
        // Each row below gets a new GradientDrawable, so no two buttons share one mutable
        // background.
        var drawable: GradientDrawable

        drawable = GradientDrawable()
        drawable.setColor(ContextCompat.getColor(context, R.color.blue5))
        drawable.cornerRadius = radius
        binding.adItem.binding.bubbleImage.setImageResource(R.drawable.bubble_blue)
        binding.adItem.binding.amountText.text = "${EmojiRegistry.moneyBagEmoji}3"
        binding.adItem.binding.actionButton.background = drawable
        binding.adItem.binding.actionButton.text = context.resources.getString(R.string.watch_ad)
        binding.adItem.binding.actionButton.setOnClickListener(::onWatchAdClick)
        binding.adItem.binding.badge.isGone = true

        val settings = RewardedAdConfig
        // A null or DISABLED ad type hides the ad row; otherwise the row stays and may only be
        // disabled.
        if (settings.rewardedAdType == null || settings.rewardedAdType == RewardedAdTypes.DISABLED)
            binding.adItem.isVisible = false
        else {
            val dateMDY = weeklyReport.lastReport?.dayMonthYear
            // An empty date string, including when there is no last report, skips the threshold
            // check.
            val dateString = dateMDY?.toVideoAdsMetadataFormat() ?: ""
            if (dateString.isNotEmpty())
                // Disables the row only when the stored value for that date is greater than the
                // threshold; a value equal to it leaves the row enabled.
                firebaseAuthentication.listener?.videoAdsMetadata?.get(dateString)?.also {
                    if (it > settings.threshold)
                        binding.adItem.disable()
                }
        }


        drawable = GradientDrawable()
        drawable.setColor(ContextCompat.getColor(context, R.color.blue5))
        drawable.cornerRadius = radius
        binding.paymentItem1.binding.bubbleImage.setImageResource(R.drawable.bubble_blue)
        binding.paymentItem1.binding.amountText.text = "${EmojiRegistry.moneyBagEmoji}100"
        binding.paymentItem1.binding.actionButton.background = drawable
        binding.paymentItem1.binding.actionButton.text = skuDetailsList[0].price
        binding.paymentItem1.binding.actionButton.setOnClickListener {
            onSku0Click(skuDetailsList, it)
        }
        binding.paymentItem1.binding.badge.isGone = true

        drawable = GradientDrawable()
        drawable.setColor(ContextCompat.getColor(context, R.color.purple4))
        drawable.cornerRadius = radius
        binding.paymentItem2.binding.bubbleImage.setImageResource(R.drawable.bubble_purple)
        binding.paymentItem2.binding.amountText.text = "${EmojiRegistry.moneyBagEmoji}200"
        binding.paymentItem2.binding.actionButton.background = drawable
        binding.paymentItem2.binding.actionButton.text = skuDetailsList[1].price
        binding.paymentItem2.binding.actionButton.setOnClickListener {
            onSku1Click(skuDetailsList, it)
        }
        binding.paymentItem2.binding.badge.isGone = true

        drawable = GradientDrawable()
        drawable.setColor(ContextCompat.getColor(context, R.color.green6))
        drawable.cornerRadius = radius
        binding.paymentItem3.binding.bubbleImage.setImageResource(R.drawable.bubble_green)
        binding.paymentItem3.binding.amountText.text = "${EmojiRegistry.moneyBagEmoji}400"
        binding.paymentItem3.binding.actionButton.background = drawable
        binding.paymentItem3.binding.actionButton.text = skuDetailsList[2].price
        binding.paymentItem3.binding.actionButton.setOnClickListener {
            onSku2Click(skuDetailsList, it)
        }
        // The 400-coin row is the only one whose badge is shown.
        binding.paymentItem3.binding.badge.isVisible = true

        // Builds the balance label, for example "Balance: " plus the emoji and 120.
        val t = "${context.getString(R.string.balance)}: ${EmojiRegistry.moneyBagEmoji}$balance"
        binding.tvBalance.text = t
    }

    private fun onDismiss(dialogInterface: DialogInterface) {
        listener?.onDismissed()
    }

    /**
     * Dismisses the dialog and notifies the listener first, then records the ad under the last
     * report's date; if the token or the date is missing, the update is skipped without any error.
     */
    private fun onWatchAdClick(view: View) {
        dismiss()

        listener?.onWatchAd()

        val token = firebaseAuthentication.listener?.token ?: return
        val dateMDY = weeklyReport.lastReport?.dayMonthYear ?: return

        remoteDatabase.updateVideoAdsMetadata(token, dateMDY)
    }

    /**
     * The three purchase handlers differ only in the fixed index they pass, which matches the row
     * that shows that SKU's price.
     */
    private fun onSku0Click(skuDetailsList: List<SkuDetails>, view: View) {
        dismiss()
        listener?.onPurchase(skuDetailsList[0])
    }

    private fun onSku1Click(skuDetailsList: List<SkuDetails>, view: View) {
        dismiss()
        listener?.onPurchase(skuDetailsList[1])
    }

    private fun onSku2Click(skuDetailsList: List<SkuDetails>, view: View) {
        dismiss()
        listener?.onPurchase(skuDetailsList[2])
    }

}
