/*
 * Defines the auth Api handle by pairing its name with the builder that creates
 * FirebaseAuthClientImpl instances and the key that identifies them.
 */
package app.auth;

import android.content.Context;

public final class FirebaseAuthApi {
    private static final com.google.android.gms.common.api.Api.ClientKey<FirebaseAuthClientImpl> clientKey = new com.google.android.gms.common.api.Api.ClientKey<>();
    private static final com.google.android.gms.common.api.Api.AbstractClientBuilder<FirebaseAuthClientImpl, FirebaseApiOptions> clientBuilder = new FirebaseAuthClientBuilder();
    /**
     * This line must come after clientKey and clientBuilder, because static fields initialize in
     * textual order and both would still be null if it came first.
     */
    public static final com.google.android.gms.common.api.Api<FirebaseApiOptions> authApi = new com.google.android.gms.common.api.Api<>("InternalFirebaseAuth.FIREBASE_AUTH_API", clientBuilder, clientKey);

    /**
     * Creates a new AuthServiceClient on every call. Nothing is cached.
     */
    public static AuthServiceClient createClient(Context context, FirebaseApiOptions options) {
        return new AuthServiceClient(context, options);
    }
}
