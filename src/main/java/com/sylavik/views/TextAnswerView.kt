/*
 * Shows a text input with a send area and tells one TextAnswerListener when the field is activated
 * and when non-blank text is sent.
 */
package com.sylavik.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.baes.PlaceholderFormatter
import app.binding.TextAnswerBinding
import base.BaseCustomView

class TextAnswerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseCustomView(context, attrs, defStyle) {

    interface TextAnswerListener {
        fun onTextFieldActivated()
        fun onTextSubmitted(value: String)
    }

    private val binding = TextAnswerBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: TextAnswerListener? = null

    init {
        // Activation is reported both on gaining focus and on each click, so the listener can hear
        // it more than once per edit.
        binding.messageText.setOnFocusChangeListener { view, hasFocus -> onFocusChanged(view, hasFocus) }
        binding.messageText.setOnClickListener { view -> onInputClicked(view) }
        binding.sendDummyLayout.setOnClickListener { view -> onSubmitClicked(view) }
    }

    private fun onFocusChanged(view: View, hasFocus: Boolean){
        if (hasFocus){
            listener?.onTextFieldActivated()
        }
    }

    private fun onInputClicked(view: View){
        listener?.onTextFieldActivated()
    }

    /**
     * Blank text, as judged by PlaceholderFormatter.isNotBlankText, is ignored. Otherwise the text
     * is read before the field is cleared, the whole view hides itself, and the listener gets the
     * text that was read.
     */
    private fun onSubmitClicked(view: View){
        val text = binding.messageText.text.toString()
        if (PlaceholderFormatter.isNotBlankText(text)){
            visibility = View.GONE
            binding.messageText.setText("")
            listener?.onTextSubmitted(text)
        }
    }

    fun setHintText(hint: String) {
        binding.messageText.hint = hint
    }

    fun setTextListener(textListener: TextAnswerListener) {
        this.listener = textListener
    }
}
