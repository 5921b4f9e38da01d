package com.sylavik.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.core.content.ContextCompat

import app.binding.WeeklyCoinsBinding
import app.styleable.StyleableIds

import com.sylavik.BaeApplication
import com.sylavik.R

import base.BaseCustomView

class WeeklyCoinsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(
    context,
    attrs,
    defStyleAttr
) {

    private val binding = WeeklyCoinsBinding.inflate(LayoutInflater.from(context), this, true)

    /** The coins this day's box offers. */
    var coins = 0
        private set

    init {
        // Indices follow the styleable array: 0 is the coin count, 1 the day number and 2 whether
        // the day is done. Missing attributes give 0 coins, day 0 and the off display.
        val a = context.theme.obtainStyledAttributes(attrs, StyleableIds.weeklyCoinsView,0,0)
        val isOn = a?.getBoolean(2, false) ?: false
        val day = a?.getInt(1, 0) ?: 0
        val baeCoins = a?.getInt(0, 0) ?: 0
        a?.recycle()
        coins = baeCoins

        setBaeCoinsImageByDay(day)

        binding.dayButton.setText(context.getString(R.string.day) + " " + day)
        binding.coinsText.setText(
            baeCoins.toString() + " " + context.getString(R.string.bae_coins)
        )

        if (isOn) {
            this.setOnDisplay(context)
        } else {
            this.setOffDisplay(context)
        }
    }

    private fun setBaeCoinsImageByDay(day: Int) {
        // Day 3 looks up "drawable/coins_day3" (without "@": Robolectric's getIdentifier does not
        // strip it). A day with no matching drawable yields id 0 and getDrawable throws, so the
        // default day 0 needs coins_day0 as well. The package is the view's own: Home builds the
        // claim dialog in onCreate, before any activity is current.
        val uri = "drawable/coins_day$day"
        val imageResource =
            resources.getIdentifier(uri, null, context.getPackageName())
        val res = resources.getDrawable(imageResource)
        binding.coinsIcon.setImageDrawable(res)
    }

    fun setOffDisplay(context: Context) {
        binding.checkIcon.setVisibility(INVISIBLE)
        binding.coinsLayout.setBackgroundResource(R.drawable.bg_day_off)
        binding.dayButton.setTextColor(ContextCompat.getColor(context, R.color.default_weekly_coins_day_off))
        binding.dayButton.setBackgroundResource(R.drawable.day_bg_not_done)
        binding.coinsText.setTextColor(Color.WHITE)
    }

    fun setOnDisplay(context: Context) {
        binding.checkIcon.setVisibility(VISIBLE)
        binding.coinsLayout.setBackgroundResource(R.drawable.bg_day_on)
        binding.dayButton.setTextColor(ContextCompat.getColor(context, R.color.default_weekly_coins_day_on))
        binding.dayButton.setBackgroundResource(R.drawable.day_bg_done)
        binding.coinsText.setTextColor(ContextCompat.getColor(context, R.color.default_weekly_coins_text))
    }
}
