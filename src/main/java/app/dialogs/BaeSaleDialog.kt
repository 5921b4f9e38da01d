/*
 * Shows a full-screen sale offer for switching away from the current bae, with the old price of
 * 300 struck through next to the discounted price and two other baes offered as choices.
 * Construction logs a "Sale" analytics event and wires the buttons. It then subscribes through
 * BaeListManager.observeBae to fill each choice's circle and store that bae's id in the button
 * tag. A tap on either choice reads the tag and passes the id to SaleListener.onSelected, and
 * cancel calls SaleListener.cancel. Every button path that acts also dismisses the dialog, whether
 * or not a listener is set.
 */
package app.dialogs

import analytics2.AnalyticsTracker
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.baes.BaeListManager
import app.binding.SaleDialogBinding
import app.loader.EmojiRegistry
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import org.koin.core.component.inject

class BaeSaleDialog(
    context: Context,
    price: Int,
    currentBae: BaeDetails
) : BaseDialog(context) {

    /**
     * Callbacks for the caller: onSelected receives an id read from a choice button's tag, and
     * cancel comes from the cancel button.
     */
    interface SaleListener {
        fun onSelected(baeId: Int)
        fun cancel()
    }

    private val binding = SaleDialogBinding.inflate(layoutInflater)
    private val presenter: BaeListManager by inject()
    private val analytics: AnalyticsTracker by inject()
    /**
     * Optional; while it is null, taps still dismiss the dialog but report nothing.
     */
    var listener: SaleListener? = null

    init {
        setContentView(binding.root)
        // Starts from the window's current attributes so that only width and height change, which
        // makes the dialog fill the screen.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = lp
        val bundle = Bundle()
        bundle.putString("Current Bae", currentBae.name)
        // Logged once per construction, before the dialog is shown, keyed by the current bae's
        // name.
        analytics.logEventWithBundle("Sale", bundle)
        binding.btnCancel.setOnClickListener { view: View -> onCancelClick(view) }
        binding.btnBae1.setOnClickListener { view: View -> onSelectClick(view) }
        // Both choice buttons end the same way, because their handlers differ only in name.
        binding.btnBae2.setOnClickListener { view: View -> onConfirmClick(view) }
        val text = binding.tvBody3
        val bagEmoji = EmojiRegistry
        // The base price, struck through so that the discounted price below reads against it.
        text.text = bagEmoji.moneyBagEmoji + "300"
        text.setPaintFlags(text.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        // price is applied as a percent of 300. For example, price 50 gives 50 * 300 / 100 = 150,
        // shown after the money bag emoji.
        binding.tvBody4.text = bagEmoji.moneyBagEmoji + price * 300 / 100
        val baeId = currentBae.id
        if (baeId != null) {
            // Offer the two baes that are not the current one
            when (checkNotNull(baeId).toInt()) {
                // Each branch observes two fixed ids. Current 4 offers 1 and 3, and current 5
                // offers 4 and 1. Any id other than 1 to 5 matches no branch, so both choices stay
                // empty.
                1 -> {
                    // Each time this callback runs, it redraws the first circle and overwrites
                    // btnBae1's tag, so the tag follows the latest delivered bae.
                    presenter.observeBae(2) { bae: BaeDetails ->
                        binding.bae1Circle.setBae(
                            bae, R.color.green6
                        )
                        binding.btnBae1.tag = bae.id
                    }
                    presenter.observeBae(3) { bae: BaeDetails ->
                        binding.bae2Circle.setBae(
                            bae, R.color.green6
                        )
                        binding.btnBae2.tag = bae.id
                    }
                }

                2 -> {
                    presenter.observeBae(1) { bae: BaeDetails ->
                        binding.bae1Circle.setBae(
                            bae, R.color.green6
                        )
                        binding.btnBae1.tag = bae.id
                    }
                    presenter.observeBae(3) { bae: BaeDetails ->
                        binding.bae2Circle.setBae(
                            bae, R.color.green6
                        )
                        binding.btnBae2.tag = bae.id
                    }
                }

                3 -> {
                    presenter.observeBae(1) { bae: BaeDetails ->
                        binding.bae1Circle.setBae(
                            bae, R.color.green6
                        )
                        binding.btnBae1.tag = bae.id
                    }
                    presenter.observeBae(2) { bae: BaeDetails ->
                        binding.bae2Circle.setBae(
                            bae, R.color.green6
                        )
                        binding.btnBae2.tag = bae.id
                    }
                }

                4 -> {
                    presenter.observeBae(1) { bae: BaeDetails ->
                        binding.bae1Circle.setBae(
                            bae, R.color.green6
                        )
                        binding.btnBae1.tag = bae.id
                    }
                    presenter.observeBae(3) { bae: BaeDetails ->
                        binding.bae2Circle.setBae(
                            bae, R.color.green6
                        )
                        binding.btnBae2.tag = bae.id
                    }
                }

                5 -> {
                    presenter.observeBae(4) { bae: BaeDetails ->
                        binding.bae1Circle.setBae(
                            bae, R.color.green6
                        )
                        binding.btnBae1.tag = bae.id
                    }
                    presenter.observeBae(1) { bae: BaeDetails ->
                        binding.bae2Circle.setBae(
                            bae, R.color.green6
                        )
                        binding.btnBae2.tag = bae.id
                    }
                }
            }
        }
    }

    /**
     * Reports cancel before dismissing.
     */
    private fun onCancelClick(view: View) {
        listener?.cancel()
        dismiss()
    }

    private fun onSelectClick(view: View) {
        // The tag is set only by an observeBae callback. Until then, or if the current id is null
        // or not 1 to 5, the tap does nothing.
        val baeId = view.tag as? Int ?: return
        listener?.onSelected(baeId)
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        val baeId = view.tag as? Int ?: return
        listener?.onSelected(baeId)
        dismiss()
    }
}
