/*
 * Draws a screen title bar: a status circle, a name line with a smaller status suffix, an animated
 * subtitle that slides between texts, a back area and three action buttons that start hidden.
 * Callers push state in through setStatus and the set…Status methods. Every click is forwarded to
 * the optional TitleListener, and the restart button first resets the info prompt in
 * UserPreferences.
 */
package com.sylavik.views

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.binding.TitleBinding
import app.chapter.flow.NotificationScheduler
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.baes.UserPreferences

import com.sylavik.R
import com.sylavik.entities.BaeEntry
import com.sylavik.views.textview.BaeRegularTextView

import base.BaseCustomView

class TitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(
    context,
    attrs,
    defStyleAttr
), KoinComponent {

    /**
     * Declared above init so that the inflated layout, attached to this view, exists before init
     * touches its children.
     */
    private val binding = TitleBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Optional: each handler calls it with ?., so clicks that happen before it is set are dropped.
     */
    var titleListener: TitleListener? = null

    private val notificationScheduler: NotificationScheduler by inject()

    init {
        binding.backIcon.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.default_text_color
            )
        )
        // No method in this class makes these three buttons visible again.
        binding.notificationsButton.setVisibility(GONE)
        binding.testChapterButton.setVisibility(GONE)
        binding.restartButton.setVisibility(GONE)

        // TextSwitcher calls this factory once for each of its two child views, so both children
        // get the style built in makeTitleTextView.
        binding.textSwitcher.setFactory {
            makeTitleTextView(
                context,
                this
            )
        }
        // On each setText the new text slides in from the left while the old text slides out to
        // the right.
        val anim_in =
            AnimationUtils.loadAnimation(
                context,
                android.R.anim.slide_in_left
            )
        val anim_out =
            AnimationUtils.loadAnimation(
                context,
                android.R.anim.slide_out_right
            )
        binding.textSwitcher.setInAnimation(anim_in)
        binding.textSwitcher.setOutAnimation(anim_out)

        // Children with their own listeners consume their clicks, so only taps elsewhere on the
        // bar reach handleTitleClick.
        this.setOnClickListener {
            this.handleTitleClick()
        }
        binding.backLayout.setOnClickListener {
            this.handleBackClick()
        }
        binding.notificationsButton.setOnClickListener {
            this.handleNotificationsClick()
        }
        binding.testChapterButton.setOnClickListener {
            this.handleTestChapterClick()
        }
        binding.restartButton.setOnClickListener {
            this.handleInfoClick()
        }
    }

    fun setStatus(txt: BaeEntry?) {
        // Hands the entry's text to the switcher, which shows it in its other child view with the
        // slide animations.
        binding.textSwitcher.setText(txt?.text)
    }

    fun setTestTimeUI(maxCount: Int?) {
        binding.testTimeText.setVisibility(GONE)
    }

    fun hideBadge() {
        binding.testTimeText.setVisibility(GONE)
    }

    /**
     * Each status method first sets the circle colour (yellow for away, red for offline, green for
     * online). With a null name only the circle changes.
     */
    fun setAwayStatus(name: String?, maxCount: Int?) {
        binding.statusCircleLayout.setBackground(resources.getDrawable(R.drawable.circle_yellow))
        if (name != null) {
            setNameAndText(
                name,
                name + " (" + context.getString(R.string.away) + ")",
                maxCount
            )
        }
    }

    fun setOfflineStatus(name: String?, maxCount: Int?) {
        binding.statusCircleLayout.setBackground(resources.getDrawable(R.drawable.circle_red))
        if (name != null) {
            setNameAndText(
                name,
                name + " (" + context.getString(R.string.offline) + ")",
                maxCount
            )
        }
    }

    fun setOnlineStatus(name: String?, maxCount: Int?) {
        binding.statusCircleLayout.setBackground(resources.getDrawable(R.drawable.circle_green))
        if (name != null) {
            setNameAndText(
                name,
                name + " (" + context.getString(R.string.online) + ")",
                maxCount
            )
        }
        // Only the online status also hides the test time text.
        binding.testTimeText.setVisibility(GONE)
    }

    fun setNameAndText(name: String, text: String, maxCount: Int?) {
        // Shrinks everything after the name to 70% size. For name "Ana" and text "Ana (online)",
        // the span runs from index 3 to 12, so " (online)" appears smaller.
        val spanTxt = SpannableString(text)
        spanTxt.setSpan(
            RelativeSizeSpan(0.7f),
            name.length,
            text.length,
            0
        )
        binding.usernameText.setText(spanTxt)
        binding.usernameText.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.default_text_color
            )
        )
    }

    // create a new TextView
    private fun makeTitleTextView(context: Context, titleView: TitleView): View {
        val textView: TextView = BaeRegularTextView(context)
        textView.setLayoutParams(
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        // applyDimension with the pixel unit returns 12 unchanged, and the one-argument
        // setTextSize reads that value as scaled pixels, so the subtitle is 12sp.
        textView.setTextSize(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                12F, titleView.resources.displayMetrics
            )
        )
        textView.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.default_text_color
            )
        )
        // Loads the Nunito font from assets on every call and requests its italic style.
        textView.setTypeface(
            Typeface.createFromAsset(
                context.assets,
                "fonts/Nunito-Regular.ttf"
            ), Typeface.ITALIC
        );
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        return textView
    }

    private fun TitleView.handleTitleClick() {
        titleListener?.onTitleClick()
    }

    private fun TitleView.handleBackClick() {
        titleListener?.onBackClick()
    }

    private fun TitleView.handleNotificationsClick() {
        titleListener?.onNotificationsClick()
    }

    private fun TitleView.handleTestChapterClick() {
        titleListener?.onTestChapterClick()
    }

    private fun TitleView.handleInfoClick() {
        // Resets the info prompt before notifying, so the reset happens even when no listener is
        // set.
        UserPreferences.resetInfoPrompt()
        titleListener?.onInfoClick()
    }

    interface TitleListener {
        fun onTitleClick()
        fun onBackClick()
        fun onNotificationsClick()
        fun onTestChapterClick()
        fun onInfoClick()
    }
}
