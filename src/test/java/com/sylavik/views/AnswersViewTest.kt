/*
 * Drives AnswersView under Robolectric by showing an Interaction of a given type and clicking the
 * controls it shows. A listener records each reported answer as a string in answers. ask builds
 * the interaction with a type and optional metadata and passes empty animation callbacks, so the
 * tests only see which listener method fires and with what values.
 */
package com.sylavik.views

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import com.sylavik.R
import com.sylavik.entities.SelectionNumber
import com.sylavik.entities.SelectionString
import com.sylavik.entities.SpinnerSelection
import com.sylavik.entities.interactions.Interaction
import com.sylavik.entities.interactions.InteractionMetadata
import com.sylavik.entities.interactions.InteractionMetadataMultiselectionNumber
import com.sylavik.entities.options.RangoOption
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.koin.core.context.stopKoin

@RunWith(RobolectricTestRunner::class)
class AnswersViewTest {
    private val answers = mutableListOf<String>()
    /**
     * The AppTheme wrapper lets the view's layout resolve the app's theme attributes.
     */
    private val view = AnswersView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), null).apply {
        setAnswersListener(object : AnswersView.AnswersListener {
            override fun onYes() { answers += "yes" }
            override fun onNo() { answers += "no" }
            override fun onSkip() {}
            override fun onTextSubmitted(text: String) { answers += "text:$text" }
            override fun onNumberSelected(number: Int) { answers += "story:$number" }
            override fun onStringSpinnerSelected(strings: List<SelectionString>, clicked: SpinnerSelection?) {}
            override fun onNumberSpinnerSelected(numbers: List<SelectionNumber>, clicked: SpinnerSelection?) {
                // Records the selected numbers and then the clicked one, for example numbers:[5]
                // 5.
                answers += "numbers:${numbers.map { it.selection }} ${(clicked as SelectionNumber?)?.selection}"
            }
        })
        // Adding the view to a FrameLayout gives it a parent, with width MATCH_PARENT (-1) and
        // height 0.
        android.widget.FrameLayout(context).addView(this, android.widget.FrameLayout.LayoutParams(-1, 0))
    }

    @After
    fun tearDown() = stopKoin()

    private fun ask(type: String, metadata: InteractionMetadata? = null) = view.showInteraction(null,
        Interaction().also { it.type = type; it.metadata = metadata },
        object : AnswersView.AnswersAnimationsCallbacks {
            override fun onAnimationUpdate() {}
            override fun onAnimationEnd() {}
        }, false)

    @Test
    fun eachAnswerReachesTheChatAsGiven() {
        ask("Question-YesNo")
        view.findViewById<View>(R.id.btn_yes).performClick()
        // Question-YesNo and yesno both show the yes and no buttons.
        ask("yesno")
        view.findViewById<View>(R.id.btn_no).performClick()
        ask("Question-Name")
        val field = view.findViewById<EditText>(R.id.et_message_text)
        // A blank name of one space is not reported and only Sam is, so the recorded list ends
        // with text:Sam alone.
        field.setText(" ")
        view.findViewById<View>(R.id.fl_send_dummy).performClick()
        field.setText("Sam")
        view.findViewById<View>(R.id.fl_send_dummy).performClick()
        assertEquals(listOf("yes", "no", "text:Sam"), answers)
    }

    @Test
    fun aNumberQuestionWithOneValueOffersAndReportsThatValue() {
        // A range of [5, 5] holds a single value, so confirming without picking reports 5 both in
        // the list and as the clicked value.
        ask("multi-numbers", InteractionMetadataMultiselectionNumber().apply {
            options = listOf(RangoOption().apply { range = listOf(5, 5) })
        })
        view.findViewById<View>(R.id.confirm_button).performClick()
        assertEquals(listOf("numbers:[5] 5"), answers)
    }
}
