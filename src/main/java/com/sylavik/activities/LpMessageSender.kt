/*
 * Reports a non-null message to chaptersManager.reportEntryType tagged "LP" with the current
 * chapter; null messages are skipped.
 */
package com.sylavik.activities

internal class LpMessageSender(private val activity: ChatActivity) : (String?) -> Unit {
    fun sendLpMessage(lpMessage: String?) {
        lpMessage?.let {
            activity.viewModel.chaptersManager.reportEntryType(
                it, activity.viewModel.currentChapter,
                "LP"
            )
        }
    }

    override fun invoke(lpMessage: String?) {
        sendLpMessage(lpMessage)
    }
}
