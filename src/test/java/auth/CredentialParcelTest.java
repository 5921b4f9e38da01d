/*
 * Checks that auth credentials, users and multi-factor bundles survive being written to an Android
 * Parcel and read back through their CREATOR, and that bad input is refused or degrades. Most
 * tests go through roundTrip, which writes a value, rewinds the parcel and reads a new object with
 * the given creator. The bundle test instead compares the raw bytes from marshall before and after
 * a trip. The user test registers a FirebaseApp by name and clears all instances at its end, so
 * the name is free for later tests.
 */
package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth.VerifyAssertionRequest;
import com.google.android.gms.internal.firebase_auth.GetTokenResponse;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.PhoneMultiFactorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import auth.internal.CredentialConverter;
import auth.internal.FirebaseUserImpl;
import auth.internal.ParcelableUserBundle;
import auth.internal.ProviderUserInfo;
import auth.internal.TokenResultFactory;
import auth.internal.UserInfoImpl;
import auth.internal.UserMetadata;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CredentialParcelTest {
    /**
     * Writes value with flags 0, then builds a new object from the same parcel through creator.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // Writing leaves the position at the end of the data; without rewinding,
            // createFromParcel would read past everything written.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            // Runs even when reading throws, returning the parcel to the pool that obtain() takes
            // it from.
            parcel.recycle();
        }
    }

    @Test
    public void eachCredentialTypeReadsBackEqual() {
        // Each credential lists its getters in one assertEquals, so a failure shows every field at
        // once; the provider id comes from the credential class, not from the constructor.
        GoogleCredential google = roundTrip(new GoogleCredential("id-token", "access"), GoogleCredential.CREATOR);
        assertEquals(Arrays.asList("id-token", "access", "google.com"),
                Arrays.asList(google.getIdToken(), google.getAccessToken(), google.getProviderId()));

        // Facebook and GitHub credentials are checked through the assertion request they build;
        // the second argument becomes its tenant id, and null is accepted there.
        VerifyAssertionRequest facebook = FacebookCredential.toAssertionRequest(
                roundTrip(new FacebookCredential("fb-token"), FacebookCredential.CREATOR), "tenant");
        assertEquals(Arrays.asList("fb-token", "facebook.com", "tenant"),
                Arrays.asList(facebook.getAccessToken(), facebook.getProviderId(), facebook.getTenantId()));

        VerifyAssertionRequest github = GithubCredential.toAssertionRequest(
                roundTrip(new GithubCredential("gh-token"), GithubCredential.CREATOR), null);
        assertEquals(Arrays.asList("gh-token", "github.com"), Arrays.asList(github.getAccessToken(), github.getProviderId()));

        // The password credential is built by CredentialFactory and read back as
        // PasswordCredential.
        PasswordCredential password = roundTrip(CredentialFactory.createCredential("a@b.c", "pw"), PasswordCredential.CREATOR);
        assertEquals(Arrays.asList("a@b.c", "pw"), Arrays.asList(password.getEmail(), password.getPassword()));

        // With a link and no password, the read-back credential reports the emailLink sign-in
        // method, and the final true survives as isForLinking.
        EmailCredential link = roundTrip(new EmailCredential("a@b.c", null, "https://link", "t", true), EmailCredential.CREATOR);
        assertEquals(Arrays.asList("a@b.c", null, "https://link", "emailLink"),
                Arrays.asList(link.getEmail(), link.getPassword(), link.getLink(), link.getSignInMethod()));
        assertTrue(link.isForLinking());

        // After the trip only provider, id token, access token and secret are compared.
        IdpCredential idp = roundTrip(new IdpCredential("apple.com", "id", "access", null, "pending", "secret"), IdpCredential.CREATOR);
        assertEquals(Arrays.asList("apple.com", "id", "access", "secret"),
                Arrays.asList(idp.getProviderId(), idp.getIdToken(), idp.getAccessToken(), idp.getSecret()));
        // A web sign-in request becomes an IdpCredential, goes through a parcel and becomes a
        // request again with the same id token, whatever tenant is passed.
        VerifyAssertionRequest web = new VerifyAssertionRequest("web-id", null, "oidc.web", null, null, null, null, null);
        IdpCredential prepared = roundTrip(IdpCredential.fromWebSignInCredential(web), IdpCredential.CREATOR);
        assertEquals("web-id", IdpCredential.toAssertionRequest(prepared, "ignored").getIdToken());
    }

    @Test
    public void userReadsBackFromItsParcel() {
        // The app is named so it does not clash with a default app; both user infos share one uid,
        // and one of them is under the plain firebase provider.
        FirebaseUserImpl user = new FirebaseUserImpl(FirebaseApp.initializeApp(
                RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                        .setApiKey("k").setApplicationId("1:1:android:1").setProjectId("p").build(), "parcel"),
                Arrays.asList(new UserInfoImpl("uid-1", "google.com", "Ann", "ann@example.com"),
                        new UserInfoImpl("uid-1", "firebase", "Ann", "ann@example.com")));
        // The access token is not a JWT, so the user must still parcel without any parsed claims.
        user.setTokenResponse(new GetTokenResponse("refresh", "not-a-jwt"));
        user.setMetadata(new UserMetadata(20L, 10L));

        FirebaseUserImpl copy = roundTrip(user, FirebaseUserImpl.CREATOR);

        assertEquals("uid-1", copy.getUid());
        assertEquals("ann@example.com", copy.getEmail());
        // Only google.com comes back: the firebase entry is left out of the provider ids.
        assertEquals(Collections.singletonList("google.com"), copy.getProviderIds());
        assertEquals("refresh", copy.getRefreshToken());
        // UserMetadata was built as (20, 10) and creation millis reads 10, so the second argument
        // is the creation time.
        assertEquals(10L, ((UserMetadata) copy.getUserMetadata()).getCreationMillis());
        assertFalse(copy.isAnonymous());
        // Frees the named app so a later test can initialize one under the same name.
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void multiFactorBundleReadsBackTheSameParcel() {
        // The factors list and the bundle's first list hold separate but equal phone factors.
        java.util.List<UserInfo> factors = Arrays.asList(new PhoneMultiFactorInfo("uid-1", "Phone", "+4410"));
        ParcelableUserBundle bundle = new ParcelableUserBundle(Arrays.asList(new PhoneMultiFactorInfo("uid-1", "Phone", "+4410")),
                ProviderUserInfo.fromUserInfos(factors, "pending-credential"), "app", null, null);

        // Equal marshalled bytes show that every field, the pending credential included, was read
        // back with the same values in the same order.
        assertTrue(Arrays.equals(marshall(bundle), marshall(roundTrip(bundle, ParcelableUserBundle.CREATOR))));
    }

    /**
     * Returns the bytes of a freshly written parcel; nothing is read back.
     */
    private static byte[] marshall(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void badCredentialsAndTokensAreRejectedOrDegrade() {
        // A credential type the converter has no case for is rejected with
        // IllegalArgumentException, and so is an empty Facebook token.
        assertThrows(IllegalArgumentException.class, () -> CredentialConverter.toAssertionRequest(new NullCredential(), null));
        assertThrows(IllegalArgumentException.class, () -> new FacebookCredential(""));
        // A token that is not a JWT yields empty claims and no sign-in provider instead of
        // throwing.
        assertTrue(TokenResultFactory.parseTokenResult("not-a-jwt").getClaims().isEmpty());
        assertNull(TokenResultFactory.parseTokenResult("not-a-jwt").getSignInProvider());
    }
}
