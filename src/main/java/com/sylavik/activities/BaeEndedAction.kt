/*
 * Switches the chat to the bae-ended UI state, only when a bae is selected and not yet voted.
 */
package com.sylavik.activities

import states.UiState

internal class BaeEndedAction(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        val baeDetails = activity.viewModel.baesManager.selectedBae
        if (baeDetails != null && !baeDetails.voted) {
            setUiState(activity, UiState.UI_STATE_BAE_ENDED.value)
        }
    }
}
