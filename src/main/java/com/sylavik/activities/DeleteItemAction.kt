/*
 * Deletes the item through the view model first, then refreshes bae details only for removable
 * items while a bae is selected.
 */
package com.sylavik.activities

import com.sylavik.entities.chat.Item
import mappers.ChatItemUtils

internal class DeleteItemAction(private val activity: ChatActivity, private val item: Item) : () -> Unit {
    override fun invoke() {
        activity.viewModel.deleteChatItem(item)
        if (ChatItemUtils.isRemovable(item) && activity.viewModel.baesManager.selectedBae != null) {
            activity.viewModel.updateBaeDetails()
        }
    }
}
