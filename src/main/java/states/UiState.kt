/*
 * Gives each offer a fixed integer code, 1 through 5, in declaration order.
 */
package states

/** What the chat button at the bottom of the chat offers; value is the code showUiState takes. */
enum class UiState(val value: Int) {
    UI_STATE_QUESTION_PAYMENT(1), UI_STATE_CHAPTER_PAYMENT(2), UI_STATE_INVITE(3), UI_STATE_BAE_ENDED(4), UI_STATE_RATING(5)
}
