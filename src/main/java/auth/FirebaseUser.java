/*
 * Abstract user model whose three concrete methods send token, link and reauthentication requests
 * to the FirebaseAuth instance of the user's own app. Everything else, from uid and provider lists
 * to token responses and tenant, is left to subclasses. Each routed call finds its auth instance
 * through getApp, so a subclass must return an app before any of these calls are used. The calls
 * pass this user object itself, so the auth instance works on it directly.
 */
package auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth.GetTokenResponse;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;

import java.util.List;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.tasks.Task;

/**
 * Represents a user.
 */
public abstract class FirebaseUser extends AbstractSafeParcelable implements UserProfile {

    /**
     * Gets a {@link Task} for this user's token from the {@link FirebaseAuth} instance of the
     * user's app.
     *
     * @param forceNew passed on to the auth instance.
     */
    @NonNull
    public Task<GetTokenResult> getIdToken(boolean forceNew) {
        // getAccessToken on the auth instance does the work; forceNew is passed to it unchanged.
        return FirebaseAuth.getInstance(getApp()).getAccessToken(this, forceNew);
    }

    @NonNull
    public Task<Object> linkWithCredential(@NonNull AuthCredential credential) {
        // A null credential fails here, before any auth instance is looked up.
        Preconditions.checkNotNull(credential);
        return FirebaseAuth.getInstance(getApp()).linkWithCredential(this, credential);
    }

    @NonNull
    public Task<Object> reauthenticate(@NonNull AuthCredential credential) {
        Preconditions.checkNotNull(credential);
        // Same routing as linkWithCredential, but to the auth instance's reauthenticate.
        return FirebaseAuth.getInstance(getApp()).reauthenticate(this, credential);
    }

    @Nullable
    public abstract String getUid();

    @Nullable
    public abstract String getDisplayName();

    @NonNull
    public abstract ProviderDataHolder getMultiFactor();

    @NonNull
    public abstract List<? extends UserProfile> getProviders();

    public abstract boolean isAnonymous();

    @NonNull
    public abstract String getRefreshToken();

    @NonNull
    public abstract FirebaseApp getApp();

    public abstract void setProviderData(List<UserInfo> list);

    @Nullable
    public abstract List<String> getProviderIds();

    @NonNull
    public abstract FirebaseUser withProviders(@NonNull List<? extends UserProfile> providers);

    public abstract void setTokenResponse(@NonNull GetTokenResponse tokenResponse);

    public abstract FirebaseUser copy();

    @Nullable
    public abstract AdditionalUserInfoMarker getUserMetadata();

    @NonNull
    public abstract String getRefreshTokenString();

    @NonNull
    public abstract GetTokenResponse getTokenResponse();

    @NonNull
    public abstract String getAccessToken();

    @Nullable
    public abstract String getTenantId();
}
