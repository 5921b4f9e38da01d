/*
 * Opens the store page, falling back to the browser only in openPlayStore.
 */
package app.baes

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Opens the app's page in the Play Store, or in the browser when no store app is there.
 */
class PlayStoreLauncher {

    fun openPlayStore(activity: Activity, packageName: String) {
        try {
            // The market: scheme needs an app that handles it. When there is none,
            // ActivityNotFoundException sends the user to the https page instead.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    /** The rating screen is the store page; a failure reaches the caller, which then asks by e-mail. */
    fun openPlayStoreRating(activity: Activity, packageName: String) {
        // No fallback here: without a store app, startActivity throws ActivityNotFoundException.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }
}
