package auth.internal;

import androidx.annotation.NonNull;

/**
 * Listener to be called on ID token change.
 */
public interface AuthStateListener {
    /**
     * Receives the new token each time the ID token changes.
     */
    void onIdTokenChanged(@NonNull final com.google.firebase.internal.InternalTokenResult token);
}
