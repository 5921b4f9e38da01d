/*
 * Shows a full-screen coin bonus dialog. Construction logs a "Bae Coins Bonus" event carrying the
 * coin count, shows the amount after the money-bag emoji, and closes the dialog when the claim
 * button is tapped.
 */
package app.dialogs

import analytics2.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.binding.BaeCoinsDialogBinding
import app.loader.EmojiRegistry
import org.koin.core.component.inject

class CoinsBonusDialog(context: Context, coins: Int): BaseDialog(context) {

    private val binding = BaeCoinsDialogBinding.inflate(layoutInflater)
    private val analytics: AnalyticsTracker by inject()

    init {
        setContentView(binding.root)

        // Copies the current window attributes so that only width and height change; both are
        // stretched to fill the screen.
        val mlp = WindowManager.LayoutParams().apply {
            copyFrom(window!!.attributes)
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        window!!.attributes = mlp

        val bundle = Bundle().apply {
            putInt("coins", coins)
        }
        analytics.logEventWithBundle(
            "Bae Coins Bonus",
            bundle
        )


        binding.bodyCoinsText3.apply {
            // For example, coins = 50 shows the emoji followed by 50.
            text = "${EmojiRegistry.moneyBagEmoji}$coins"
        }

        binding.claimButton.setOnClickListener(::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
}
