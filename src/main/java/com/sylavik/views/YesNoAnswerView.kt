/*
 * Shows a green yes button and a red no button with pill-shaped backgrounds. A tap hides the whole
 * view and then reports the answer to the listener set with setYesNoListener.
 */
package com.sylavik.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.core.content.ContextCompat

import app.baes.DarkModeChecker
import app.binding.YesNoViewBinding

import com.sylavik.R

import base.BaseCustomView

class YesNoAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(
    context,
    attrs,
    defStyleAttr
) {
    private var yesNoListener: YesNoListener? = null

    private val binding: YesNoViewBinding =
        YesNoViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {

        val yesBackground = GradientDrawable()
        yesBackground.setColor(ContextCompat.getColor(context, R.color.default_green))
        // Half the button height makes the ends fully round: a 48px height gives a 24px radius.
        // The no button reuses this value.
        val yesBtnRadius = (resources.getDimensionPixelSize(R.dimen.question_yesno_btn_height) / 2).toFloat()
        yesBackground.cornerRadius = yesBtnRadius
        binding.yesButton.background = yesBackground

        binding.yesButton.setOnClickListener {
            this.handleYesClick()
        }

        val noBackground = GradientDrawable()
        noBackground.setColor(ContextCompat.getColor(context, R.color.default_red))
        noBackground.cornerRadius = yesBtnRadius
        binding.noButton.background = noBackground

        binding.noButton.setOnClickListener  {
            this.handleNoClick()
        }

        binding.noButton.setTextColor(Color.WHITE)
        // In dark mode the red GradientDrawable is replaced by the draw_btn_no_dark resource, and
        // the white text colour stays.
        if (DarkModeChecker.isDarkMode()) {
            binding.noButton.setBackgroundResource(R.drawable.draw_btn_no_dark);
        }
    }

    fun setYesNoListener(yesNoListener: YesNoListener) {
        this.yesNoListener = yesNoListener
    }

    private fun handleYesClick() {
        // The view is hidden before the callback runs, so a listener may show it again. With no
        // listener set, a tap only hides the view.
        this.visibility = GONE
        yesNoListener?.onYes()
    }

    private fun handleNoClick() {
        this.visibility = GONE
        yesNoListener?.onNo()
    }

    interface YesNoListener {
        fun onYes()
        fun onNo()
    }
}
