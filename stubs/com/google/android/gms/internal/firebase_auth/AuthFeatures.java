// Stand-in for firebase-auth's feature constants (not served): the auth API feature the tasks require.
package com.google.android.gms.internal.firebase_auth;

import com.google.android.gms.common.Feature;

public final class AuthFeatures {
    public static final Feature FIREBASE_AUTH_API = new Feature("firebase_auth_api", 1L);
}
