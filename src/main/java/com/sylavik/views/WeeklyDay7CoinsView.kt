/*
 * Renders the day-seven box of the weekly coin calendar. Init reads the coin amount and the
 * claimed flag from the weeklyCoinsView attributes, keeps the amount in coins, and always shows
 * the coins_day7 icon and a "Day 7" label. setOnDisplay and setOffDisplay can be called again
 * later to switch between the claimed and unclaimed looks.
 */
package com.sylavik.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.core.content.ContextCompat

import app.binding.WeeklyDay7CoinsBinding
import app.styleable.StyleableIds

import com.sylavik.R

import base.BaseCustomView

class WeeklyDay7CoinsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(
    context, attrs, defStyleAttr
) {

    private val binding = WeeklyDay7CoinsBinding.inflate(LayoutInflater.from(context), this, true)

    /** The coins this day's box offers. */
    var coins = 0
        private set

    init {
        val a = context.theme.obtainStyledAttributes(attrs, StyleableIds.weeklyCoinsView,0,0)

        // Index 2 is the claimed flag and index 0 is the coin amount. Index 1, the day, is not
        // read because this box is fixed to day seven. Both values are read before recycle,
        // because the array must not be used after it.
        val isOn = a?.getBoolean(2, false) ?: false
        val baeCoins = a?.getInt(0, 0) ?: 0
        a?.recycle()
        coins = baeCoins

        binding.coinsIcon.setImageResource(R.drawable.coins_day7)

        binding.dayButton.setText(context.getString(R.string.day) + " 7")
        binding.coinsText.setText(
            baeCoins.toString() + " " + context.getString(R.string.bae_coins)
        )

        if (isOn) {
            this.setOnDisplay(context)
        } else {
            this.setOffDisplay(context)
        }
    }

    fun setOffDisplay(context: Context) {
        binding.checkIcon.setVisibility(INVISIBLE)
        // Unlike WeeklyCoinsView, the unclaimed box uses the day-seven backgrounds and keeps the
        // regular coin text colour instead of white.
        binding.coinsLayout.setBackgroundResource(R.drawable.bg_day_off7)
        binding.dayButton.setTextColor(ContextCompat.getColor(context, R.color.default_weekly_coins_day_off))
        binding.dayButton.setBackgroundResource(R.drawable.day_bg_not_done)
        binding.coinsText.setTextColor(ContextCompat.getColor(context, R.color.default_weekly_coins_text))
    }

    fun setOnDisplay(context: Context) {
        binding.checkIcon.setVisibility(VISIBLE)
        binding.coinsLayout.setBackgroundResource(R.drawable.bg_day_on7)
        binding.dayButton.setTextColor(ContextCompat.getColor(context, R.color.default_weekly_coins_day_on))
        binding.dayButton.setBackgroundResource(R.drawable.day_bg_done)
        binding.coinsText.setTextColor(ContextCompat.getColor(context, R.color.default_weekly_coins_text))
    }
}
