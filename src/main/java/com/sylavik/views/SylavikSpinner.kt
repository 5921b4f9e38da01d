/*
 * Wraps a NumberPicker that offers either a numeric range or a list of strings, and reports the
 * choice when the confirm button is tapped. setRange switches to numeric mode and fills selections
 * with one SelectionNumber per value. setStringOptions switches to string mode with one
 * SelectionString per answer. Each picker change updates selectedSelection by indexing selections,
 * and confirm sends the listener the full list plus that current selection.
 */
package com.sylavik.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import androidx.core.content.ContextCompat
import app.binding.SylavikSpinnerBinding
import com.sylavik.R
import com.sylavik.entities.SelectionNumber
import com.sylavik.entities.SelectionString
import com.sylavik.entities.SpinnerSelection
import com.sylavik.entities.interactions.Interaction
import com.sylavik.entities.interactions.InteractionMetadataMultiselectionString
import com.sylavik.entities.options.RangoOption
import base.BaseCustomView

class SylavikSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseCustomView(context, attrs, defStyle) {

    interface OnSpinnerSelectedListener {
        fun onNumbersSelected(numbers: List<SelectionNumber>, selected: SpinnerSelection?)
        fun onStringsSelected(strings: List<SelectionString>, selected: SpinnerSelection?)
    }

    private val binding = SylavikSpinnerBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds one entry per picker value, in picker order; the picker-change handler indexes into
     * it.
     */
    private val selections = mutableListOf<SpinnerSelection>()

    /**
     * Labels shown in string mode. They are kept until clear() runs.
     */
    private val displayedStrings = mutableListOf<String>()
    private var selectedSelection : SpinnerSelection? = null

    private var numericMode = false
    private var minValue = 0
    private var maxValue = 0

    var onSpinnerSelectedListener: OnSpinnerSelectedListener? = null

    init {
        val confirmBackground = GradientDrawable()
        confirmBackground.setColor(ContextCompat.getColor(context, R.color.default_green2))
        // A corner radius of half the button height gives the confirm button fully rounded ends.
        confirmBackground.cornerRadius = (context.resources.getDimensionPixelSize(R.dimen.question_yesno_btn_height) / 2).toFloat()
        binding.confirmButton.background = confirmBackground

        binding.numberPicker.wrapSelectorWheel = true
        binding.numberPicker.setOnValueChangedListener { picker, oldVal, newVal -> onPickerValueChanged(picker, oldVal, newVal) }
        binding.confirmButton.setOnClickListener { view -> onConfirmClicked(view) }
    }

    private fun onPickerValueChanged(picker: NumberPicker, oldVal: Int, newVal: Int){
        if (numericMode) {
            // In numeric mode, picker values start at minValue, so value 19 with minValue 18 is
            // index 1. In string mode, the picker starts at 0, so the value is the index.
            selectedSelection = selections[newVal-minValue]
        } else{
            selectedSelection = selections[newVal]
        }
    }

    private fun onConfirmClicked(view: View){
        if (onSpinnerSelectedListener != null) {
            if (numericMode) {
                val numbers = mutableListOf<SelectionNumber>()
                for (selection in selections) {
                    if (selection is SelectionNumber) {
                        numbers.add(selection)
                    }
                }
                onSpinnerSelectedListener?.onNumbersSelected(numbers, selectedSelection)
            } else {
                // The strings are rebuilt from displayedStrings with the one-argument
                // SelectionString constructor rather than taken from selections.
                val strings = mutableListOf<SelectionString>()
                for (string in displayedStrings) {
                    strings.add(SelectionString(string))
                }
                onSpinnerSelectedListener?.onStringsSelected(strings, selectedSelection)
            }
        }
    }

    /**
     * Returns an empty list when the metadata is not a string multiselection. If an exception is
     * thrown, the answers collected so far are returned.
     */
    private fun getAnswersFrom(interaction: Interaction): List<String>{
        val answers = mutableListOf<String>()
        try{
            val metadata = interaction.metadata
            if (metadata != null && metadata is InteractionMetadataMultiselectionString){
                val options = metadata.options
                if (options != null){
                    for (option in options){
                        val ans = option.answers ?: continue
                        // Only each option's first answer is used; an option with an empty
                        // answers list is skipped.
                        val text = ans.firstOrNull() ?: continue
                        answers.add(text)
                    }
                }
            }
        }catch (ex: Exception){
            ex.printStackTrace()
        }
        return answers
    }

    fun clear() {
        displayedStrings.clear()
        // With displayedValues null, the picker shows its raw numbers, which numeric mode needs.
        binding.numberPicker.displayedValues = null
    }

    /**
     * options must not be empty, since first() and last() throw on an empty list. The minimum
     * comes from the first option's range[0] and the maximum from the last option's range[1]. A
     * null range or bound keeps the previous value. For example, a first range starting at 18 and
     * a last range ending at 99 give a picker from 18 to 99.
     */
    fun setRange(options: List<RangoOption>) {
        val firstRange = options.first().range
        if (firstRange != null) {
            firstRange[0]?.let {
                minValue = it
                binding.numberPicker.minValue = minValue
            }
        }

        val lastRange = options.last().range
        if (lastRange != null) {
            lastRange[1]?.let {
                maxValue = it
                binding.numberPicker.maxValue = maxValue
            }
        }

        selections.clear()
        for (number in minValue..maxValue) {
            selections.add(SelectionNumber(number))
        }

        // Preselects minValue + 1, read from selections[1]; a one-value range, e.g. 5 to 5,
        // preselects its only value.
        val middle = (minValue + 1).coerceAtMost(maxValue)
        selectedSelection = selections[middle-minValue]
        binding.numberPicker.value = middle
        numericMode = true
    }

    fun setStringOptions(interaction: Interaction){
        try{
            val options = getAnswersFrom(interaction)
            // selections is reset here, but displayedStrings is only appended to. Calling clear()
            // first keeps the two lists the same length.
            selections.clear()
            for (option in options.withIndex()) {
                val text = option.value
                val selection = SelectionString(text, text)
                // The first answer is preselected, so confirming without moving the picker reports
                // it.
                if (option.index == 0) selectedSelection = selection
                selections.add(selection)
                displayedStrings.add(selection.single)
            }

            binding.numberPicker.minValue = 0
            binding.numberPicker.maxValue = displayedStrings.size -1
            binding.numberPicker.displayedValues = displayedStrings.toTypedArray()
            numericMode = false
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    fun setSpinnerSelectedListener(spinnerSelectListener : OnSpinnerSelectedListener) {
        this.onSpinnerSelectedListener = spinnerSelectListener
    }
}
