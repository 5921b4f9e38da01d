package com.sylavik.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.PaymentItemViewBinding
import com.sylavik.R
import base.BaseCustomView

class PaymentItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {

    var binding: PaymentItemViewBinding = PaymentItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This is looked up by id rather than through binding, and it is only ever made VISIBLE here,
     * never hidden again.
     */
    fun showDailyVideoAds() {
        with(findViewById<FrameLayout>(R.id.fl_daily_video_ads_reached)) {
            visibility = View.VISIBLE
        }
    }

    /** The daily ad limit is reached: the row shows so and its button no longer starts an ad. */
    fun disable() {
        showDailyVideoAds()
        binding.actionButton.isEnabled = false
    }
}
