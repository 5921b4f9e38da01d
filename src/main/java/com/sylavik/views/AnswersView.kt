/*
 * Shows one of four answer inputs (number or string spinner, yes/no buttons, text field, story
 * options) for an Interaction, picked by its type string, and sizes itself through a ViewAnimator.
 * The host registers an AnswersListener and then calls showInteraction for each question. That
 * call first passes a height for the type to the animator through expandForType, then shows the
 * matching child and hides the other three. Each child reports back through the listener
 * interfaces this class implements. Most handlers collapse the view with animation before
 * forwarding the answer, so the host receives the answer while the size change is still starting.
 */
package com.sylavik.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.baes.ViewAnimator
import app.binding.AnswersViewBinding
import app.model2.QuestionType
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.SelectionNumber
import com.sylavik.entities.SelectionString
import com.sylavik.entities.SpinnerSelection
import com.sylavik.entities.interactions.Interaction
import com.sylavik.entities.interactions.InteractionMetadataMultiselectionNumber
import com.sylavik.entities.interactions.InteractionMetadataName
import base.BaseCustomView

class AnswersView : BaseCustomView, SylavikSpinner.OnSpinnerSelectedListener, StoryView.StoryListener, YesNoAnswerView.YesNoListener,
        TextAnswerView.TextAnswerListener {

    /**
     * Inflated and attached to this view as soon as it is built, so every child input already
     * exists when the constructor registers listeners on it.
     */
    private var binding = AnswersViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Stays null until setAnswersListener is called, and any answer given before then is dropped.
     */
    private var answersListener: AnswersListener? = null
    private var animator: ViewAnimator? = null

    /**
     * There is no Context-only constructor, so this view can only be built with an AttributeSet,
     * as XML inflation does.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding.spinner.setSpinnerSelectedListener(this)
        binding.yesNoAnswerView.setYesNoListener(this)
        binding.textAnswerView.setTextListener(this)
        binding.storyView.setStoryListener(this)
        animator = ViewAnimator()
    }

    /**
     * setHidden(true) removes the blocker button and setHidden(false) shows it. Both animation
     * paths show it when an animation starts and remove it in onAnimationEnd, so it is visible
     * only while the size is changing.
     */
    private fun setHidden(hidden: Boolean) {
        binding.blockerButton.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * The hint is a format string filled with the name. For example, the hint "Call %s" with the
     * name "Ana" becomes "Call Ana". If details or the name is null, nothing is set and the
     * previous question's hint stays.
     */
    private fun showNameHint(details: BaeDetails?, text: String) {
        details?.name?.let { binding.textAnswerView.setHintText(String.format(text, it)) }
    }

    private fun showNameInput(details: BaeDetails?, answer: Interaction) {
        binding.spinner.visibility = View.GONE
        binding.yesNoAnswerView.visibility = View.GONE
        binding.textAnswerView.visibility = View.VISIBLE
        binding.storyView.visibility = View.GONE
        // Only InteractionMetadataName carries a hint. Any other metadata leaves the text field's
        // hint as it was.
        when (val it = answer.metadata) {
            is InteractionMetadataName -> {
                it.hint?.let { showNameHint(details, it) }
            }
        }
    }

    private fun showYesNoInput() {
        binding.spinner.visibility = View.GONE
        binding.yesNoAnswerView.visibility = View.VISIBLE
        binding.textAnswerView.visibility = View.GONE
        binding.storyView.visibility = View.GONE
    }

    private fun setupNumbersMultiselectionUI(answer: Interaction) {
        binding.spinner.visibility = View.VISIBLE
        binding.yesNoAnswerView.visibility = View.GONE
        binding.textAnswerView.visibility = View.GONE
        binding.storyView.visibility = View.GONE

        // The range is only set for InteractionMetadataMultiselectionNumber with non-null options.
        // Otherwise the spinner keeps its current range. The previous question's word labels are
        // cleared first.
        binding.spinner.clear()
        when (val it = answer.metadata) {
            is InteractionMetadataMultiselectionNumber -> {
                it.options?.let { binding.spinner.setRange(it) }
            }
        }
    }

    private fun setupStringMultiselectionUI(answer: Interaction) {
        binding.spinner.visibility = View.VISIBLE
        binding.yesNoAnswerView.visibility = View.GONE
        binding.textAnswerView.visibility = View.GONE
        binding.storyView.visibility = View.GONE
        binding.spinner.clear()

        binding.spinner.setStringOptions(answer)
    }

    override fun onNo() {
        collapse(null, true)
        answersListener?.onNo()
    }

    override fun onYes() {
        collapse(null, true)
        answersListener?.onYes()
    }

    /**
     * Activating the text field is reported as a skip, and the view does not collapse here.
     */
    override fun onTextFieldActivated() {
        answersListener?.onSkip()
    }

    override fun onTextSubmitted(text: String) {
        collapse(null, true)
        answersListener?.onTextSubmitted(text)
        setHidden(false)
    }

    /**
     * The story option's index is forwarded as onNumberSelected, and the animation callbacks
     * passed in are not used.
     */
    override fun onStoryOptionSelected(index: Int, answersAnimationsCallbacks: AnswersAnimationsCallbacks?) {
        collapse(null, true)
        answersListener?.onNumberSelected(index)
    }

    /**
     * The spinner is hidden at once, without waiting for the collapse animation to finish.
     */
    override fun onNumbersSelected(numbers: List<SelectionNumber>, clicked: SpinnerSelection?) {
        collapse(null, true)
        binding.spinner.visibility = View.GONE
        answersListener?.onNumberSpinnerSelected(numbers, clicked)
    }

    override fun onStringsSelected(strings: List<SelectionString>, clicked: SpinnerSelection?) {
        collapse(null, true)
        binding.spinner.visibility = View.GONE
        answersListener?.onStringSpinnerSelected(strings, clicked)
    }

    /**
     * Does nothing when the answer or its type is null. For an unrecognised type, expandForType
     * computes a height of 0 and returns, and no branch below matches, so the children keep the
     * visibility left by the previous question.
     */
    fun showInteraction(details: BaeDetails?, answer: Interaction?, answersAnimationsCallbacks: AnswersAnimationsCallbacks, animate: Boolean) {
        answer?.type?.let {
            // Passing View.VISIBLE always takes the expand path. Story types call expandForType a
            // second time from showStoryUi with the same arguments.
            expandForType(it, View.VISIBLE, answersAnimationsCallbacks, animate)
            when (it) {
                QuestionType.TYPE_QUESTION_YES_NO.value,
                QuestionType.TYPE_YES_NO.value -> {
                    showYesNoInput()
                }
                QuestionType.TYPE_QUESTION_NAME.value,
                QuestionType.TYPE_NAME.value,
                QuestionType.TYPE_WORD.value -> {
                    showNameInput(details, answer)
                }
                QuestionType.TYPE_QUESTION_MULTISELECTION_STRING.value,
                QuestionType.TYPE_MULTISELECTION_STRING.value -> {
                    setupStringMultiselectionUI(answer)
                }
                QuestionType.TYPE_QUESTION_MULTISELECTION_NUMBER.value,
                QuestionType.TYPE_MULTISELECTION_NUMBER.value -> {
                    setupNumbersMultiselectionUI(answer)
                }
                QuestionType.TYPE_STORY_CONVERSATION.value -> {
                    showStoryUi(details, answer, answersAnimationsCallbacks, animate)
                }
                QuestionType.TYPE_CHOICE3.value -> {
                    showStoryUi(details, answer, answersAnimationsCallbacks, animate)
                }
                QuestionType.TYPE_STORY_SEE.value -> {
                    showStoryUi(details, answer, answersAnimationsCallbacks, animate)
                }
                QuestionType.TYPE_STORY_CHAPTER.value -> {
                    showStoryUi(details, answer, answersAnimationsCallbacks, animate)
                }
                QuestionType.TYPE_STORY_RESPOND.value -> {
                    showStoryUi(details, answer, answersAnimationsCallbacks, animate)
                }
            }
        }
    }

    /**
     * Maps the type to a pixel height from dimension resources. Story types add the gradient
     * margin to story_height, so a story_height of 200 and a margin of 24 give 224.
     */
    fun expandForType(type: String?, currentVisibility: Int, answersAnimationsCallbacks: AnswersAnimationsCallbacks?, animate: Boolean) {
        // A hidden target visibility collapses the view instead
        if (currentVisibility == View.INVISIBLE || currentVisibility == View.GONE) {
            collapse(answersAnimationsCallbacks, animate)
            return
        }

        val height = when (type) {
            QuestionType.TYPE_QUESTION_NAME.value,
            QuestionType.TYPE_NAME.value,
            QuestionType.TYPE_WORD.value,
            -> {
                resources.getDimensionPixelSize(R.dimen.question_name_height)
            }
            QuestionType.TYPE_QUESTION_YES_NO.value,
            QuestionType.TYPE_YES_NO.value -> {
                resources.getDimensionPixelSize(R.dimen.question_yes_no_height)
            }
            QuestionType.TYPE_CHOICE3.value,
            QuestionType.TYPE_STORY_CONVERSATION.value,
            QuestionType.TYPE_STORY_CHAPTER.value,
            QuestionType.TYPE_STORY_RESPOND.value,
            QuestionType.TYPE_STORY_SEE.value,
            -> {
                resources.getDimensionPixelSize(R.dimen.story_height) + resources.getDimensionPixelSize(R.dimen.answer_gradient_margin)
            }
            QuestionType.TYPE_QUESTION_MULTISELECTION_NUMBER.value,
            QuestionType.TYPE_QUESTION_MULTISELECTION_STRING.value,
            QuestionType.TYPE_MULTISELECTION_STRING.value,
            QuestionType.TYPE_MULTISELECTION_NUMBER.value -> {
                resources.getDimensionPixelSize(R.dimen.question_multiselection_height)
            }
            else -> {
                0
            }
        }

        // An unknown type gives 0. The method then returns before showing the blocker or starting
        // the animator, so the view keeps its current size and answersAnimationsCallbacks is never
        // called.
        if (height == 0) {
            return
        }

        setHidden(false)
        // The target height goes to the animator's collapse method with a duration of 500, or 0
        // when animate is false.
        animator?.collapse(this, if (animate) 500 else 0, height, object : ViewAnimator.AnimationListener {
            override fun onAnimationEnd() {
                setHidden(true)
                answersAnimationsCallbacks?.onAnimationEnd()
            }

            override fun onUpdate() {
                answersAnimationsCallbacks?.onAnimationUpdate()
            }
        })
    }

    /**
     * Passes a target of 0 to the animator's expand method, with a duration of 300 or 0. The
     * handlers above pass null callbacks, so only the blocker button reacts when it ends.
     */
    fun collapse(answersAnimationsCallbacks: AnswersAnimationsCallbacks?, animate: Boolean) {
        setHidden(false)
        animator?.expand(this, if (animate) 300 else 0, 0, object : ViewAnimator.AnimationListener {
            override fun onAnimationEnd() {
                setHidden(true)
                answersAnimationsCallbacks?.onAnimationEnd()
            }

            override fun onUpdate() {
                answersAnimationsCallbacks?.onAnimationUpdate()
            }
        })
    }

    /**
     * Exceptions while switching children or binding the story are printed and swallowed. The view
     * then stays sized for a story even if bindInteraction failed.
     */
    fun showStoryUi(details: BaeDetails?, answer: Interaction, answersAnimationsCallbacks: AnswersAnimationsCallbacks, animate: Boolean) {
        answer.type?.let {
            expandForType(it, View.VISIBLE, answersAnimationsCallbacks, animate)
        }
        try {
            binding.spinner.visibility = View.GONE
            binding.yesNoAnswerView.visibility = View.GONE
            binding.textAnswerView.visibility = View.GONE
            binding.storyView.visibility = View.VISIBLE
            binding.storyView.bindInteraction(details, answer, answersAnimationsCallbacks)
        } catch (exc: Exception) {
            exc.printStackTrace()
        }

    }

    fun setAnswersListener(answersListener: AnswersListener) {
        this.answersListener = answersListener
    }

    /**
     * Every answer the child inputs produce reaches the host through this interface.
     * onNumberSelected carries a story option index.
     */
    interface AnswersListener {
        fun onYes()
        fun onNo()
        fun onSkip()
        fun onTextSubmitted(text: String)
        fun onNumberSelected(number: Int)
        fun onStringSpinnerSelected(strings: List<SelectionString>, clicked: SpinnerSelection?)
        fun onNumberSpinnerSelected(numbers: List<SelectionNumber>, clicked: SpinnerSelection?)
    }

    /**
     * onAnimationUpdate is forwarded from each animator update, and onAnimationEnd from its end.
     * Neither is called when expandForType finds no height for the type.
     */
    interface AnswersAnimationsCallbacks {
        fun onAnimationUpdate()
        fun onAnimationEnd()
    }

}
