package com.sylavik.activities

/**
 * Only with a selected bae does this call the view model's updateBaeDetails.
 */
internal class RefreshOnF1Action(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        if (activity.viewModel.baesManager.selectedBae != null) {
            activity.viewModel.updateBaeDetails()
        }
    }
}
