package com.sylavik.activities

/**
 * Calls the view model's updateBaeDetails, guarded by a non-null selected bae.
 */
internal class RefreshOnXAction(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        if (activity.viewModel.baesManager.selectedBae != null) {
            activity.viewModel.updateBaeDetails()
        }
    }
}
