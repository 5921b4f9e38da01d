// Stand-in for the Google account chooser of Google Play services (there is no Play services here): it answers the
// intent that GoogleSignInClient.signInIntent starts with the account that a test or the start names, in the form
// the sign-in hub hands back to onActivityResult; with no account named the sign-in is cancelled. Nothing signs in
// by itself.
package com.google.android.gms.auth.api.signin

import android.content.Intent
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.Status

object LocalGoogleSignIn {
    private var account: GoogleSignInAccount? = null

    /** Names the account the next sign-ins choose; [idToken] is the token the auth service knows it by. */
    @JvmStatic
    fun chooseAccount(id: String, idToken: String, email: String, displayName: String) {
        account = GoogleSignInAccount.zaa(id, idToken, email, displayName, null, null, null,
            System.currentTimeMillis() / 1000 + 3600, id, emptySet())
    }

    @JvmStatic
    fun clear() {
        account = null
    }

    /** The result that the sign-in screen started by [signInIntent] returns. */
    @JvmStatic
    fun answer(signInIntent: Intent): Intent {
        require(signInIntent.component?.className == SignInHubActivity::class.java.name) { "Not a sign-in intent" }
        val chosen = account
            ?: return Intent().putExtra("googleSignInStatus", Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED))
        return Intent().putExtra("googleSignInAccount", chosen).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
    }
}
