package com.sylavik.activities

/**
 * Calls updateBaeDetails on the view model only while a bae is selected.
 */
internal class RefreshBaeDetailsAction(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        if (activity.viewModel.baesManager.selectedBae != null) {
            activity.viewModel.updateBaeDetails()
        }
    }
}
