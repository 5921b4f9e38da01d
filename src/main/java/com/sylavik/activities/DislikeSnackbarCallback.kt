/*
 * On snackbar dismissal opens a feedback email from the why_didnt_like_bae format filled with
 * likedSku; a null SKU prints as null; showing does nothing.
 */
package com.sylavik.activities

import com.sylavik.R
import app.baes.SnackbarUtils

class DislikeSnackbarCallback(private val activity: ChatActivity,
                              private val likedSku: String?) : SnackbarUtils.SnackbarCallback {
    override fun onShown() {}
    override fun onDismissed() {
        activity.viewModel.emailUtil.sendFeedbackEmail(
            activity,
            String.format(activity.getString(R.string.why_didnt_like_bae), likedSku)
        )
    }
}
