package com.sylavik.activities

/**
 * Refreshes bae details only if the bae manager currently has a selection.
 */
internal class RefreshOnYAction(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        if (activity.viewModel.baesManager.selectedBae != null) {
            activity.viewModel.updateBaeDetails()
        }
    }
}
