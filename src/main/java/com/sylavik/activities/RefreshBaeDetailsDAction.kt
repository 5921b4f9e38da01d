package com.sylavik.activities

/**
 * Refreshes bae details via the view model, skipping the call when no bae is selected.
 */
internal class RefreshBaeDetailsDAction(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        if (activity.viewModel.baesManager.selectedBae != null) {
            activity.viewModel.updateBaeDetails()
        }
    }
}
