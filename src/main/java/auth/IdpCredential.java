/*
 * Carries either raw provider tokens (provider id, id token, access token, pending token, secret)
 * or a ready-made VerifyAssertionRequest. toAssertionRequest returns the ready-made request as it
 * is when one exists. Otherwise it assembles a new request from the stored tokens plus a tenant
 * id. The provider id also serves as the sign-in method. All six fields are parcelled with ids 1
 * to 6, which IdpCredentialCreator reads back with the same numbering.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth.VerifyAssertionRequest;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * An {@link AuthCredential} carrying provider tokens or a prepared web sign-in credential.
 */
public class IdpCredential extends OAuthCredential {
    public static final Parcelable.Creator<IdpCredential> CREATOR = new IdpCredentialCreator();

    /**
     * Null when the credential is built through fromWebSignInCredential; getProviderId and
     * getSignInMethod then return null.
     */
    @Nullable
    private final String providerId;
    @Nullable
    private final String idToken;
    @Nullable
    private final String accessToken;
    /**
     * When set, this request takes the place of the token fields in toAssertionRequest.
     */
    @Nullable
    private final VerifyAssertionRequest webSignInCredential;
    @Nullable
    private final String pendingToken;
    @Nullable
    private final String secret;

    /**
     * Stores the arguments without checking them, so any of them may be null at runtime.
     */
    IdpCredential(@NonNull String providerId,
                  @Nullable String idToken,
                  @Nullable String accessToken,
                  @Nullable VerifyAssertionRequest webSignInCredential,
                  @Nullable String pendingToken,
                  @Nullable String secret) {
        this.providerId = providerId;
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.webSignInCredential = webSignInCredential;
        this.pendingToken = pendingToken;
        this.secret = secret;
    }

    public static VerifyAssertionRequest toAssertionRequest(@NonNull IdpCredential credential, @Nullable String tenantId) {
        Preconditions.checkNotNull(credential);
        // A stored web sign-in request wins, and the tenantId argument is not applied in this
        // branch.
        VerifyAssertionRequest assertionRequest = credential.webSignInCredential;
        if (assertionRequest != null) {
            return assertionRequest;
        }
        // Fills the id token, access token, provider id, secret, tenant id and pending token
        // slots; the two remaining slots are null.
        return new VerifyAssertionRequest(
                credential.getIdToken(), credential.getAccessToken(), credential.getProviderId(), null,
                credential.getSecret(), null, tenantId, credential.pendingToken);
    }

    /**
     * Builds a credential whose only non-null field is the request; a null argument fails with the
     * given message.
     */
    public static IdpCredential fromWebSignInCredential(@NonNull VerifyAssertionRequest webSignInCredential) {
        Preconditions.checkNotNull(webSignInCredential, "Must specify a non-null webSignInCredential");
        return new IdpCredential(null, null, null, webSignInCredential, null, null);
    }

    /**
     * Returns the provider id.
     */
    @Override
    public String getProviderId() {
        return this.providerId;
    }

    /**
     * Returns the sign-in method, which is the provider id.
     */
    @Override
    public String getSignInMethod() {
        return this.providerId;
    }

    @Override
    public final AuthCredential copy() {
        // Copies references only, so the original and the copy share the same
        // VerifyAssertionRequest instance.
        return new IdpCredential(this.providerId, this.idToken, this.accessToken, this.webSignInCredential, this.pendingToken, this.secret);
    }

    @Nullable
    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Nullable
    @Override
    public String getIdToken() {
        return idToken;
    }

    @Nullable
    @Override
    public String getSecret() {
        return secret;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field ids 1 to 6 must match the switch in IdpCredentialCreator; field 4 nests the
        // request in its own parcel form.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, getProviderId(), false);
        SafeParcelWriter.writeString(parcel, 2, getIdToken(), false);
        SafeParcelWriter.writeString(parcel, 3, getAccessToken(), false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.webSignInCredential, i, false);
        SafeParcelWriter.writeString(parcel, 5, this.pendingToken, false);
        SafeParcelWriter.writeString(parcel, 6, getSecret(), false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
