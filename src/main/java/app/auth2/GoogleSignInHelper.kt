/*
 * Wraps Google sign-in and Firebase Auth around one shared FirebaseAuth instance and the last
 * signed-in Google account, both taken at construction. startSignIn launches Google's sign-in
 * screen, asking for the email and an ID token for the web client id. The activity result is not
 * handled here: the caller turns it into a credential and passes it to signInWithCredential, which
 * reports the Firebase user or an exception through callbacks. signOut ends both sessions and
 * clears the stored id that getUserId reads.
 */
package app.auth2

import android.app.Activity
import app.baes.UserPreferences
import app.model.UserSession
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import auth.FirebaseUser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sylavik.BaeApplication
import com.sylavik.R
import app.koin.KoinComponent

class GoogleSignInHelper : KoinComponent {
    private val requestCode = 9001
    private var signInClient: GoogleSignInClient? = null
    private var account: GoogleSignInAccount? = null
    private var auth: FirebaseAuth? = null
    var listener: UserSession? = null
    private val webClientId =
        BaeApplication.appContext.getString(R.string.default_web_client_id)


    fun getUserId(): String? {
        // An empty stored id is turned into null, since signOut writes "" rather than removing the
        // key. Every read of a non-empty id, including through userId, also sets it as the
        // Crashlytics user id.
        var usrId: String? = UserPreferences.getString("key_user_id")
        if (usrId == "") usrId = null
        usrId?.let { FirebaseCrashlytics.getInstance().setUserId(it) }
        return usrId
    }

    /** The stored user id in the property form the chat reads it in. */
    @get:JvmName("userId")
    val userId: String? get() = getUserId()

    /**
     * This initializer runs after webClientId because property initializers run in declaration
     * order. Moved above webClientId, it would build the options with a null token client id.
     */
    private val signInOptions: GoogleSignInOptions? =
        GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(webClientId)
            .build()

    init {
        auth = FirebaseAuth.getInstance()
        account = GoogleSignIn.getLastSignedInAccount(BaeApplication.instance)
    }

    fun startSignIn(activity: Activity) {
        signInOptions?.let { options ->
            signInClient = GoogleSignIn.getClient(activity, options)
            // The result comes back through the activity's onActivityResult carrying requestCode
            // 9001, so the caller must match on that value.
            activity.startActivityForResult(signInClient?.signInIntent, requestCode)
        }
    }

    fun signInWithCredential(
        activity: Activity,
        credential: AuthCredential,
        success: (FirebaseUser) -> Unit,
        error: (Exception) -> Unit
    ) {
        // If auth is null, neither callback is ever called.
        auth?.let { firebaseAuth ->
            firebaseAuth.signInWithCredential(credential)
                ?.addOnCompleteListener(
                    activity,
                ) { task ->
                    if (task.isSuccessful) {
                        // When the task succeeds but currentUser is null, neither callback fires.
                        auth?.currentUser?.let(success::invoke)
                    } else if (task.isCanceled) {
                        // A failure reaches the failure listener below with its own exception.
                        error(Exception())
                    }
                }?.addOnFailureListener {
                    error(it)
                }
        }
    }

    /** Signs out of Firebase and Google and forgets the stored user id and user (an empty id counts as absent). */
    fun signOut(activity: Activity) {
        auth?.signOut()
        // A fresh client is built from the activity instead of reusing signInClient, so sign-out
        // also works when startSignIn was never called on this instance.
        signInOptions?.let { GoogleSignIn.getClient(activity, it).signOut() }
        UserPreferences.putString("key_user_id", "")
        listener = null
    }
}
