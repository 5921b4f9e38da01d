// Stand-in for the obfuscated n7.a_2: FirebaseDynamicLinks (not served). One shared instance; with no
// link service, the link of a launch is the launching intent's data (the URL the app was opened with).
package n7

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

class a_2 private constructor() {

    /** The link the intent carries, or null when it carries none (as the real SDK answers). */
    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> {
        val link = intent?.data ?: return Tasks.forResult(null)
        return Tasks.forResult(PendingDynamicLinkData(link))
    }

    companion object {
        private val instance = a_2()

        @JvmStatic
        fun b(): a_2 = instance
    }
}
