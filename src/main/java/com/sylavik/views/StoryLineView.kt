/*
 * Shows one selectable story answer row. The caller styles it with setDefaultDisplay or
 * setDirectiveDisplay, then bindOption stores the row's position, decides whether the row is
 * visible from the option's conditions, and sets the formatted text. A tap on the answer layout
 * reports that stored position to the single registered StoryLineListener, so until bindOption
 * runs a tap reports 0.
 */
package com.sylavik.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import app.baes.FontProvider
import app.baes.PlaceholderFormatter
import app.binding.StoryLineViewBinding
import app.model2.MessageSource
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.options.StoryOption
import base.BaseCustomView

class StoryLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseCustomView(context, attrs, defStyle) {

    interface StoryLineListener {
        fun onStoryLineSelected(position: Int)
    }

    private val binding = StoryLineViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Position reported on click. Only bindOption sets it; the position argument of the display
     * setters only picks colours.
     */
    private var position = 0
    private var listener: StoryLineListener? = null

    init {
        binding.answerLayout.setOnClickListener { view -> onLineClicked(view) }
    }

    private fun onLineClicked(view: View){
        listener?.onStoryLineSelected(position)
    }

    /**
     * Positions 1 to 3 each pick a rounded background and a matching line colour. Any other value
     * leaves both as they were.
     */
    private fun applyBackground(position: Int){
        when (position) {
            1 -> {
                binding.answerLayout.setBackgroundResource(R.drawable.answer1_rounded_bg)
                binding.answerLine.setBackgroundColor(ContextCompat.getColor(context, R.color.answer_line1))
            }
            2 -> {
                binding.answerLayout.setBackgroundResource(R.drawable.answer2_rounded_bg)
                binding.answerLine.setBackgroundColor(ContextCompat.getColor(context, R.color.answer_line2))
            }
            3 -> {
                binding.answerLayout.setBackgroundResource(R.drawable.answer3_rounded_bg)
                binding.answerLine.setBackgroundColor(ContextCompat.getColor(context, R.color.answer_line3))
            }
        }
    }

    /**
     * Colours only the line. setDirectiveDisplay sets the layout background to the directive
     * drawable before calling this.
     */
    private fun applyDirectiveColor(position: Int){
        val directive = binding.answerLine
        when (position) {
            1 -> {
                directive.setBackgroundColor(ContextCompat.getColor(directive.context, R.color.answer_line1))
            }
            2 -> {
                directive.setBackgroundColor(ContextCompat.getColor(directive.context, R.color.answer_line2))
            }
            3 -> {
                directive.setBackgroundColor(ContextCompat.getColor(directive.context, R.color.answer_line3))
            }
        }
    }

    /**
     * The row is visible only when text is non-null and the option either has no conditions or has
     * its conditions met by the user relations. A null baeDetails or userRelations hides a
     * conditional option. A hidden row is GONE, so it takes no space, and its previous text is
     * left in place.
     */
    fun bindOption(baeDetails: BaeDetails?, position: Int, option: StoryOption, text: String?){
        this.position = position

        // visibility based on conditions
        var visible = false
        if (option.containsConditions()){
            if (option.containsConditions()){
                visible = baeDetails?.userRelations?.conditionsMet(option.conditions) ?: false
            }
        } else {
            visible = true
        }

        if (text != null && visible){
            visibility = View.VISIBLE
            val formatted = PlaceholderFormatter.format(MessageSource.SOURCE_USER.value, text, baeDetails)
            binding.answerText.text = formatted
        } else {
            visibility = View.GONE
        }
    }

    fun setDefaultDisplay(position: Int){
        binding.answerText.typeface = FontProvider.getBoldTypeface()
        binding.answerText.setTextColor(ContextCompat.getColor(context, R.color.default_answer_text_color))
        applyBackground(position)
    }

    /**
     * Unlike setDefaultDisplay, this leaves the text colour unchanged.
     */
    fun setDirectiveDisplay(position: Int){
        binding.answerLayout.setBackgroundResource(R.drawable.directive_rounded_bg)
        applyDirectiveColor(position)
        binding.answerText.typeface = FontProvider.getBoldTypeface()
    }

    fun setStoryLineListener(yesNoListener: StoryLineListener) {
        this.listener = yesNoListener
    }
}
