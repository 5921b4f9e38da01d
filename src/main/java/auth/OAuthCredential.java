package auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Credentials used for OAuth based authentication providers.
 */
public abstract class OAuthCredential extends AuthCredential {
    /**
     * Returns the access token.
     */
    @NonNull
    public abstract String getAccessToken();

    /**
     * Returns the id token.
     */
    @NonNull
    public abstract String getIdToken();

    /**
     * Returns the secret.
     */
    @Nullable
    public abstract String getSecret();
}
