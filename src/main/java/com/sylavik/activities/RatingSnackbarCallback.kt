package com.sylavik.activities

import com.sylavik.R
import app.baes.SnackbarUtils

class RatingSnackbarCallback(private val activity: ChatActivity) : SnackbarUtils.SnackbarCallback {
    override fun onShown() {}
    /**
     * Opens the store rating whenever the snackbar is dismissed.
     */
    override fun onDismissed() {
        // Any exception triggers the e-mail fallback, not only a missing store.
        try {
            activity.viewModel.googlePlayUtil.openPlayStoreRating(
                activity,
                activity.packageName
            )
        } catch (e: Exception) {
            // Fall back to asking for feedback by e-mail when the store can't be opened
            activity.viewModel.emailUtil.sendFeedbackEmail(
                activity,
                activity.getString(R.string.what_do_you_think_app)
            )
        }
    }
}
