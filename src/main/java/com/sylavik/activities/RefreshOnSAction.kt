package com.sylavik.activities

/**
 * Triggers updateBaeDetails when a bae is selected; without one it does nothing.
 */
internal class RefreshOnSAction(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        if (activity.viewModel.baesManager.selectedBae != null) {
            activity.viewModel.updateBaeDetails()
        }
    }
}
