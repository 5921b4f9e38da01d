package auth.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Interface to request an auth token.
 */
public interface TokenProvider {

    /**
     * Returns the user ID (UID) of the current user.
     */
    @Nullable
    String getUid();

    /**
     * Returns a task for the current user's ID token.
     */
    com.google.android.gms.tasks.Task<com.google.firebase.auth.GetTokenResult> getAccessToken(final boolean force);

    /** Listens for when a token gets changed. */
    void addAuthStateListener(@NonNull final AuthStateListener listener);
}
