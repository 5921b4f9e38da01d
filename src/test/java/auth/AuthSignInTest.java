/*
 * Signs in through FirebaseAuth bound to a local auth service. setUp registers that service with
 * Robolectric for the auth start intent, so binding to it reaches the LocalFirebaseAuthService
 * instance. A named FirebaseApp is then created, the main looper is idled to let the binding
 * finish, and two accounts are added. One account is keyed by a Google ID token and one by email
 * and password. Tests sign in with Google, password, phone-style callback values and email-link
 * credentials, reauthenticate and link, and check which user is current after a failure.
 */
package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.api.internal.LocalFirebaseAuthService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthSignInTest {
    /**
     * One service per test instance, holding the accounts that decide which credentials succeed.
     */
    private final LocalFirebaseAuthService service = new LocalFirebaseAuthService();
    private FirebaseAuth auth;

    @Before
    public void setUp() {
        Application context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.google.firebase.auth.api.gms.service.START").setPackage("com.google.android.gms");
        // Any bindService for this action and package is answered with the local service.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName("com.google.android.gms", "AuthService"), service);
        // A named app keeps this test's auth instance apart from the default FirebaseApp; tearDown
        // clears it.
        FirebaseApp app = FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                .setApiKey("test-key").setApplicationId("1:1:android:1").setProjectId("bae").build(), "auth-test");
        auth = FirebaseAuth.getInstance(app);
        // Runs the posted bind so the auth instance is connected before any sign-in.
        shadowOf(Looper.getMainLooper()).idle();
        // Each account ties a provider and its secret to a uid, email and display name; the
        // password secret is the email and password joined by a colon.
        service.addAccount("google.com", "google-id-token", "uid-1", "ann@example.com", "Ann");
        service.addAccount("password", "bob@example.com:secret", "uid-2", "bob@example.com", "Bob");
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void googleSignInGivesTheSignedInUser() {
        Task<Object> task = auth.signInWithCredential(GoogleAuthProvider.getCredential("google-id-token", null));

        // Checked without waiting, so the task must already be complete when signInWithCredential
        // returns.
        assertTrue(task.isSuccessful());
        FirebaseUser user = auth.getCurrentUser();
        assertEquals("uid-1", user.getUid());
        assertEquals("ann@example.com", user.getEmail());
        assertEquals("Ann", user.getDisplayName());
        // false asks for the cached token rather than a refresh; its sub claim is the uid, and its
        // provider is the one used to sign in.
        GetTokenResult token = user.getIdToken(false).getResult();
        assertEquals("uid-1", token.getClaims().get("sub"));
        assertEquals("google.com", token.getSignInProvider());
        assertFalse(user.isAnonymous());
    }

    @Test
    public void signInWithEmailAndPasswordThenReauthenticate() {
        assertTrue(auth.signInWithCredential(CredentialFactory.createCredential("bob@example.com", "secret")).isSuccessful());
        FirebaseUser user = auth.getCurrentUser();
        assertEquals("uid-2", user.getUid());

        assertTrue(user.reauthenticate(CredentialFactory.createCredential("bob@example.com", "secret")).isSuccessful());
        // Adds a phone account for the same uid whose secret is the session id and code joined by
        // a colon; reauthenticating with that pair succeeds, and a wrong code fails.
        service.addAccount("phone", "session-1:123456", "uid-2", "bob@example.com", "Bob");
        assertTrue(user.reauthenticate(new CallbackValue("session-1", "123456", false)).isSuccessful());
        assertFalse(user.reauthenticate(new CallbackValue("session-1", "000000", false)).isSuccessful());
    }

    @Test
    public void reauthenticatingAsAnotherUserFailsWithUserMismatch() {
        auth.signInWithCredential(CredentialFactory.createCredential("bob@example.com", "secret"));
        FirebaseUser bob = auth.getCurrentUser();

        Task<Object> task = bob.reauthenticate(GoogleAuthProvider.getCredential("google-id-token", null));

        // Reauthenticating the password user with the first account's token fails with status
        // 17024, and the current user stays uid-2.
        assertEquals(17024, ((ApiException) task.getException()).getStatusCode());
        assertEquals("uid-2", auth.getCurrentUser().getUid());
    }

    @Test
    public void unknownAccountDeliversTheFailedStatus() {
        Task<Object> task = auth.signInWithCredential(GoogleAuthProvider.getCredential("someone-else", null));

        assertFalse(task.isSuccessful());
        // A token matching no account fails with the service's USER_NOT_FOUND status and leaves no
        // one signed in.
        assertEquals(LocalFirebaseAuthService.USER_NOT_FOUND, ((ApiException) task.getException()).getStatusCode());
        assertNull(auth.getCurrentUser());
    }

    @Test
    public void emailLinkSignsInAndLinksToTheSignedInUser() {
        // The email-link secret is the email and the link joined by a colon; the same credential
        // then signs in, links to the user and reauthenticates.
        service.addAccount("emailLink", "bob@example.com:https://bae.example/link", "uid-2", "bob@example.com", "Bob");
        EmailCredential link = new EmailCredential("bob@example.com", null, "https://bae.example/link", null, false);
        assertTrue(auth.signInWithCredential(link).isSuccessful());
        FirebaseUser bob = auth.getCurrentUser();

        assertTrue(bob.linkWithCredential(link).isSuccessful());
        assertTrue(bob.reauthenticate(link).isSuccessful());
        assertEquals("uid-2", auth.getCurrentUser().getUid());
    }
}
