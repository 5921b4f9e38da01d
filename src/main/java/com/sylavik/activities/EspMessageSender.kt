/*
 * Reports a non-null message through chaptersManager.reportEntryType, tagged "ESP" with the
 * current chapter; a null message is dropped unreported.
 */
package com.sylavik.activities

internal class EspMessageSender(private val activity: ChatActivity) : (String?) -> Unit {
    fun sendEspMessage(espMessage: String?) {
        espMessage?.let {
            activity.viewModel.chaptersManager.reportEntryType(
                it,
                activity.viewModel.currentChapter, "ESP"
            )
        }
    }

    override fun invoke(espMessage: String?) {
        sendEspMessage(espMessage)
    }
}
