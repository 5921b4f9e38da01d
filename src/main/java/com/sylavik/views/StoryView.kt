/*
 * Fills up to three StoryLineView rows from a story conversation interaction and relays a tapped
 * row to one StoryListener. bindInteraction first hides all three rows. Then, for each non-null
 * option, it chooses the text and style, formats the text and hands it to the matching row, which
 * settles its own visibility. The view registers itself as each row's listener, and it sends the
 * answers callbacks from the latest bindInteraction along with every selection.
 */
package com.sylavik.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.baes.PlaceholderFormatter
import app.binding.StoryViewBinding
import app.model2.MessageSource
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.interactions.Interaction
import com.sylavik.entities.interactions.InteractionMetadataStoryConversation
import base.BaseCustomView

class StoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseCustomView(context, attrs, defStyle), StoryLineView.StoryLineListener {

    interface StoryListener {
        fun onStoryOptionSelected(position: Int, callbacks: AnswersView.AnswersAnimationsCallbacks?)
    }

    private val binding = StoryViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: StoryListener? = null
    /**
     * Set by each bindInteraction call and forwarded unchanged with each option selection.
     */
    private var answersCallbacks: AnswersView.AnswersAnimationsCallbacks?= null

    private fun notifyOptionSelected(option: Int, callbacks: AnswersView.AnswersAnimationsCallbacks?) {
        listener?.onStoryOptionSelected(option, callbacks)
    }

    /**
     * Rows receive the fixed positions 1, 2 and 3 in bindInteraction, so the listener gets 1-based
     * option numbers.
     */
    override fun onStoryLineSelected(position: Int) {
        notifyOptionSelected(position, answersCallbacks)
    }

    fun bindInteraction(baeDetails: BaeDetails?, interaction: Interaction, answersCallbacks: AnswersView.AnswersAnimationsCallbacks){
        this.answersCallbacks = answersCallbacks

        // Any exception is printed and swallowed. That can leave earlier rows bound while later
        // rows stay hidden.
        try{
            // Rows start hidden, so a missing option, a null text or metadata of another type
            // leaves the row out. StoryLineView.bindOption is what makes a row visible again.
            binding.line1.visibility = View.GONE
            binding.line2.visibility = View.GONE
            binding.line3.visibility = View.GONE

            val metadata = interaction.metadata
            if (metadata != null && metadata is InteractionMetadataStoryConversation){

                // option 1
                val option1 = metadata.option1
                if (option1 != null){
                    val option = option1
                    val text : String?
                    if (option.replyData != null && !TextUtils.isEmpty(option.replyData!!.reply)){
                        if (option.replyData!!.directive != null){
                            text = option.replyData!!.directive
                            binding.line1.setDirectiveDisplay(1)
                        } else {
                            text = option.replyData!!.reply
                            binding.line1.setDefaultDisplay(1)
                        }
                    } else {
                        if (option.directive != null){
                            text = option.directive
                            binding.line1.setDirectiveDisplay(1)
                        } else {
                            text = option.reply
                            binding.line1.setDefaultDisplay(1)
                        }
                    }
                    // With a null text, bindOption is skipped, so the row keeps the style just
                    // applied but stays hidden.
                    if (text != null){
                        val formatted = PlaceholderFormatter.format(MessageSource.SOURCE_USER.value, text, baeDetails)
                        binding.line1.bindOption(baeDetails, 1, option, formatted)
                    }
                    // The listener is attached even when the row stays hidden.
                    binding.line1.setStoryLineListener(this)
                }

                // option2
                val option2 = metadata.option2
                if (option2 != null){
                    val option = option2
                    val text : String?
                    if (option.replyData != null && !TextUtils.isEmpty(option.replyData!!.reply)){
                        if (option.replyData!!.directive != null){
                            text = option.replyData!!.directive
                            binding.line2.setDirectiveDisplay(2)
                        } else {
                            text = option.replyData!!.reply
                            binding.line2.setDefaultDisplay(2)
                        }
                    } else {
                        if (option.directive != null){
                            text = option.directive
                            binding.line2.setDirectiveDisplay(2)
                        } else {
                            text = option.reply
                            binding.line2.setDefaultDisplay(2)
                        }
                    }
                    if (text != null){
                        val formatted = PlaceholderFormatter.format(MessageSource.SOURCE_USER.value, text, baeDetails)
                        binding.line2.bindOption(baeDetails, 2, option, formatted)
                    }
                    binding.line2.setStoryLineListener(this)
                }

                // option3
                val option3 = metadata.option3
                if (option3 != null){
                    val option = option3
                    val text : String?
                    if (option.replyData != null && !TextUtils.isEmpty(option.replyData!!.reply)){
                        if (option.replyData!!.directive != null){
                            text = option.replyData!!.directive
                            binding.line3.setDirectiveDisplay(3)
                        } else {
                            text = option.replyData?.reply
                            binding.line3.setDefaultDisplay(3)
                        }
                    } else {
                        if (option.directive != null){
                            text = option.directive
                            binding.line3.setDirectiveDisplay(3)
                        } else {
                            text = option.reply
                            binding.line3.setDefaultDisplay(3)
                        }
                    }
                    if (text != null){
                        val formatted = PlaceholderFormatter.format(MessageSource.SOURCE_USER.value, text, baeDetails)
                        binding.line3.bindOption(baeDetails, 3, option, formatted)
                    }
                    binding.line3.setStoryLineListener(this)
                }
            }
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    fun setStoryListener(storyListener: StoryListener) {
        this.listener = storyListener
    }
}
