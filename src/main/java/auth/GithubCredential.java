/*
 * Holds a single non-empty access token and reports github.com as both its provider id and its
 * sign-in method. The token is written to parcels as field 1, which GithubCredentialCreator reads
 * back through the package-private constructor. toAssertionRequest places the token in the
 * access-token slot of a VerifyAssertionRequest, together with the provider id and an optional
 * tenant.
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
 * An {@link AuthCredential} for the github.com provider.
 */
public class GithubCredential extends AuthCredential {
    public static final Parcelable.Creator<GithubCredential> CREATOR;

    private String accessToken;

    static {
        // Assigned in a static initializer, which has the same effect as assigning it inline.
        CREATOR = new GithubCredentialCreator();
    }

    GithubCredential(@NonNull String accessToken) {
        // checkNotEmpty rejects a null or empty token, so a parcel that lacks field 1 fails here.
        this.accessToken = Preconditions.checkNotEmpty(accessToken);
    }

    public static VerifyAssertionRequest toAssertionRequest(@NonNull GithubCredential credential, @Nullable String tenantId) {
        Preconditions.checkNotNull(credential);
        // Only the access token, provider id and tenant id are set; the rest are null.
        return new VerifyAssertionRequest(
                null, credential.accessToken, credential.getProviderId(), null, null, null, tenantId, null);
    }

    @Override
    public final AuthCredential copy() {
        return new GithubCredential(this.accessToken);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field id 1 must stay in step with GithubCredentialCreator.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.accessToken, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    /**
     * Returns the provider id.
     */
    @NonNull
    @Override
    public String getProviderId() {
        return "github.com";
    }

    /**
     * Returns the sign-in method.
     */
    @NonNull
    @Override
    public String getSignInMethod() {
        return "github.com";
    }
}
