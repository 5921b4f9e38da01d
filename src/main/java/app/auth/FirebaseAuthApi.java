package app.auth;

import android.content.Context;

public final class FirebaseAuthApi {
    private static final com.google.android.gms.common.api.a_2.g_2<FirebaseAuthClient> clientKey = new com.google.android.gms.common.api.a_2.g_2<>();
    private static final com.google.android.gms.common.api.a_2.a_3<FirebaseAuthClient, FirebaseApiOptions> clientBuilder = new FirebaseAuthClientBuilder();
    /**
     * Builder and key are static, so every use of authApi shares one builder and one client key.
     */
    public static final com.google.android.gms.common.api.a_2<FirebaseApiOptions> authApi = new com.google.android.gms.common.api.a_2<>("InternalFirebaseAuth.FIREBASE_AUTH_API", clientBuilder, clientKey);

    /**
     * Creates a new TimeUtil on every call. Nothing is cached.
     */
    public static TimeUtil createHelper(Context context, FirebaseApiOptions options) {
        return new TimeUtil(context, options);
    }
}
