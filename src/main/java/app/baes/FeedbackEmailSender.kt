/*
 * Sends feedback by opening a mail composer that is already addressed and carries a subject,
 * through a chooser.
 */
package app.baes

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens the user's mail app with a feedback message to the developers.
 */
class FeedbackEmailSender {

    fun sendFeedbackEmail(activity: Activity, subject: String) {
        // The bare mailto: URI limits the apps that can take the intent to mail clients.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(FEEDBACK_ADDRESS))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        activity.startActivity(Intent.createChooser(intent, subject))
    }

    companion object {
        const val FEEDBACK_ADDRESS = "feedback@sylavik.com"
    }
}
