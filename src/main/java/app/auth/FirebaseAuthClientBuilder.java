/*
 * Builds the auth client for the Api declared in FirebaseAuthApi and hands all of its arguments to
 * FirebaseAuthClientImpl.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

final class FirebaseAuthClientBuilder extends com.google.android.gms.common.api.Api.AbstractClientBuilder {
    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings settings, Object obj,
            com.google.android.gms.common.api.internal.ConnectionCallbacks callbacks, com.google.android.gms.common.api.internal.OnConnectionFailedListener failureListener) {
        // The options arrive untyped, and anything other than a FirebaseApiOptions throws
        // ClassCastException here.
        FirebaseApiOptions firebaseApiOptions = (FirebaseApiOptions) obj;
        return new FirebaseAuthClientImpl(context, looper, settings, firebaseApiOptions, callbacks, failureListener);
    }
}
