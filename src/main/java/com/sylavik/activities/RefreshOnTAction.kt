package com.sylavik.activities

/**
 * Skips the refresh when no bae is selected, otherwise calls updateBaeDetails.
 */
internal class RefreshOnTAction(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        if (activity.viewModel.baesManager.selectedBae != null) {
            activity.viewModel.updateBaeDetails()
        }
    }
}
