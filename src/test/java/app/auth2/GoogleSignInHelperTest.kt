/*
 * Tests GoogleSignInHelper's account chooser, Firebase credential sign-in and sign-out against
 * in-process services. LocalFirebaseAuthService is bound through Robolectric for the auth service
 * action and holds one account. LocalGoogleSignIn answers the chooser's intent with whichever
 * account chooseAccount set. Each test starts from a fresh FirebaseApp and a set-up activity, and
 * idles the main looper so queued auth work finishes.
 */
package app.auth2

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.baes.UserPreferences
import auth.FirebaseUser
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.LocalGoogleSignIn
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.api.internal.LocalFirebaseAuthService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoogleSignInHelperTest {
    private val service = LocalFirebaseAuthService()
    private lateinit var activity: Activity
    private lateinit var helper: GoogleSignInHelper

    @Before
    fun setUp() {
        // Robolectric maps this action in the Google Play services package to the local service,
        // so auth calls reach it in-process.
        val intent = Intent("com.google.firebase.auth.api.gms.service.START").setPackage("com.google.android.gms")
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName("com.google.android.gms", "AuthService"), service)
        // Only this id token finds the account. Any other token, such as "someone-else" below,
        // gets USER_NOT_FOUND.
        service.addAccount("google.com", "ann-id-token", "uid-1", "ann@example.com", "Ann")
        // Robolectric keeps Firebase's static apps between test classes: start from this test's application.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        helper = GoogleSignInHelper()
        // Idling runs work queued during setup before a test starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        LocalGoogleSignIn.clear()
        FirebaseApp.clearInstancesForTest()
    }

    /** The result that the account chooser gives for the sign-in the helper starts, as request 9001 receives it. */
    private fun chooserResult(): Intent {
        // Starting sign-in must launch the chooser for a result on the given activity.
        helper.startSignIn(activity)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(9001, started.requestCode)
        // Builds the chooser's result for the started intent. Without a chooseAccount call it
        // carries no account.
        return LocalGoogleSignIn.answer(started.intent)
    }

    private fun signIn(idToken: String?): Pair<FirebaseUser?, Exception?> {
        var user: FirebaseUser? = null
        val failures = ArrayList<Exception>()
        // Success stores the user and failure collects the exception. Idling the looper lets the
        // asynchronous result arrive before returning.
        helper.signInWithCredential(activity, GoogleAuthProvider.getCredential(idToken, null), { user = it }, { failures.add(it) })
        shadowOf(Looper.getMainLooper()).idle()
        // A rejected sign-in reports its failure once.
        return user to failures.singleOrNull()
    }

    @Test
    fun googleSignInGivesTheSignedInUser() {
        LocalGoogleSignIn.chooseAccount("google-1", "ann-id-token", "ann@example.com", "Ann")
        // The chosen account carries the token the service registered, so its credential finds the
        // stored user.
        val account = GoogleSignIn.getSignedInAccountFromIntent(chooserResult()).result

        val (user, failure) = signIn(account.idToken)

        assertNull(failure)
        assertEquals("uid-1", user!!.uid)
        assertEquals("ann@example.com", user.email)
        assertEquals("Ann", user.displayName)
        // The id token's sub claim equals the uid.
        assertEquals("uid-1", user.getIdToken(false).result.claims["sub"])
        assertTrue(user.getIdToken(false).result.token!!.isNotEmpty())
    }

    @Test
    fun noChosenAccountOrUnknownTokenSignsNobodyIn() {
        // No account was chosen, so reading the account from the chooser result fails.
        assertFalse(GoogleSignIn.getSignedInAccountFromIntent(chooserResult()).isSuccessful)

        val (user, failure) = signIn("someone-else")

        assertNull(user)
        // The failure is an ApiException carrying the service's USER_NOT_FOUND code.
        assertEquals(LocalFirebaseAuthService.USER_NOT_FOUND,
            (failure as com.google.android.gms.common.api.ApiException).statusCode)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun signOutForgetsTheUser() {
        signIn("ann-id-token")
        // The user id is written directly to UserPreferences. Sign-out must then make getUserId
        // return null and leave no current Firebase user.
        UserPreferences.putString("key_user_id", "uid-1")
        assertEquals("uid-1", helper.getUserId())

        helper.signOut(activity)

        assertNull(helper.getUserId())
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
