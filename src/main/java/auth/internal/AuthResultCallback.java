/*
 * A single call delivers both values, so an implementer never sees the user without its token
 * response.
 */
package auth.internal;

import com.google.android.gms.internal.firebase_auth.GetTokenResponse;

import auth.FirebaseUser;

/**
 * Told of each signed-in user together with the token response that came with it.
 */
public interface AuthResultCallback {
    void updateUser(GetTokenResponse tokenResponse, FirebaseUser user);
}
