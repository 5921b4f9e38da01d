// Stand-in for firebase-auth's GoogleAuthProvider (not served): makes the tree's Google credential.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

import auth.AuthCredential;
import auth.GoogleCredential;

public class GoogleAuthProvider {
    /**
     * Here both tokens may be null; firebase-auth throws.
     */
    public static AuthCredential getCredential(@Nullable String idToken, @Nullable String accessToken) {
        return new GoogleCredential(idToken, accessToken);
    }
}
