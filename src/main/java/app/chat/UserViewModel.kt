/*
 * Holds the start-up state for the user screen: a loaded bae details list and two readiness flags.
 * Callers set the flags themselves, because the loading methods only fetch data and hand results
 * to callbacks.
 */
package app.chat

import androidx.lifecycle.ViewModel
import analytics2.AnalyticsTracker
import app.auth2.GoogleSignInHelper
import app.baes.BaeListManager
import app.baes.LocationProvider
import app.baes.PlayStoreLauncher
import app.baes.SlackReporter
import app.dialogs.PermissionDialogHelper
import app.model.BaeRepository
import app.model.UserSession
import com.sylavik.entities.BaeDetails

class UserViewModel(
    private val baesManager: BaeListManager,
    val googlePlayUtil: PlayStoreLauncher,
    val locationsManager: LocationProvider,
    val dialogsManager: PermissionDialogHelper,
    val remoteDatabase: BaeRepository,
    val firebaseAuthentication: GoogleSignInHelper,
    val analyticsUtil: AnalyticsTracker,
    val slackWebhookHelper: SlackReporter
): ViewModel() {

    private var isDetailsLoaded: Boolean = false
    private var isUserLoaded: Boolean = false
    private var details: List<BaeDetails>? = null


    fun setDetails(details: List<BaeDetails>?) {
        this.details = details
    }

    fun setDetailsLoaded(isDetailsLoaded: Boolean) {
        this.isDetailsLoaded = isDetailsLoaded
    }

    fun setUserLoaded(isUserLoaded: Boolean) {
        this.isUserLoaded = isUserLoaded
    }

    /**
     * True only after both setDetailsLoaded(true) and setUserLoaded(true) have been called.
     */
    fun getIsReady(): Boolean {
        return isDetailsLoaded && isUserLoaded
    }

    fun loadDetails(completion: (details: List<BaeDetails>?) -> Unit) {
        // The result is stored even when null, but the completion only runs for a non-null list,
        // so a failed load gives the caller no callback.
        baesManager.loadBaes {
            setDetails(it)
            if (it != null) {
                completion(it)
            }
        }
    }

    fun loadUser(userId: String?, success: (userData: UserSession) -> Unit, error: (error: Exception?) -> Unit) {
        // A null id skips the fetch, and neither success nor error is called.
        if (null != userId) {
            remoteDatabase.getUser(
                userId,
                onSuccess = {
                    success(it)
                }, {
                    error(it)
                }
            )
        }
    }

}
