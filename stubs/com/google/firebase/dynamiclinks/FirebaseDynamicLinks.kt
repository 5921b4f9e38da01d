// Stand-in for FirebaseDynamicLinks (not served). One shared instance; with no
// link service, the link of a launch is the launching intent's data (the URL the app was opened with).
package com.google.firebase.dynamiclinks

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    /** The link the intent carries, or null when it carries none (as the real SDK answers). */
    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> {
        val link = intent?.data ?: return Tasks.forResult(null)
        return Tasks.forResult(PendingDynamicLinkData(link))
    }

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}
