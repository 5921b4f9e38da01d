/*
 * Reports non-null submitted text as an entry of type "ESP" for the current chapter.
 */
package com.sylavik.activities

internal class SendTextCallback(private val activity: ChatActivity) : (String?) -> Unit {

    override fun invoke(text: String?) {
        text?.let {
            activity.viewModel.chaptersManager.reportEntryType(it, activity.viewModel.currentChapter, "ESP")
        }
    }
}
