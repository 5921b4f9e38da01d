/*
 * Calls updateBaeDetails unconditionally, even when no bae is selected.
 */
package com.sylavik.activities

internal class UpdateBaeDetailsAction(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.updateBaeDetails()
    }
}
