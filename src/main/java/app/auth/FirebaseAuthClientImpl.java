/*
 * Binds the authentication service through Play services' GmsClient and exposes it as a
 * FirebaseAuthService. GmsClient finds the service through the start action, checks it against the
 * descriptor, and wraps the binder it returns through createServiceInterface.
 */
package app.auth;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * The Play services client that binds the authentication service and speaks to it through
 * {@link FirebaseAuthServiceProxy}.
 */
final class FirebaseAuthClientImpl extends GmsClient<FirebaseAuthService> implements FirebaseAuthClient {
    FirebaseAuthClientImpl(Context context, Looper looper, ClientSettings settings, FirebaseApiOptions options,
                           ConnectionCallbacks callbacks, OnConnectionFailedListener failureListener) {
        // The settings, connection callbacks and failure listener go to GmsClient unchanged.
        super(context, looper, 112, settings, callbacks, failureListener);
    }

    @Override
    protected FirebaseAuthService createServiceInterface(IBinder binder) {
        // Each binder GmsClient hands over gets its own proxy.
        return new FirebaseAuthServiceProxy(binder);
    }

    @Override
    protected String getServiceDescriptor() {
        // Must match the interface name the remote service declares, or the binder will not be
        // accepted.
        return "com.google.firebase.auth.api.internal.IFirebaseAuthService";
    }

    @Override
    protected String getStartServiceAction() {
        // Shares AuthServiceClient's start action, so both reach the same service.
        return AuthServiceClient.SERVICE_ACTION;
    }
}
