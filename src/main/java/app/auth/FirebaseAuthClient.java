/*
 * A Play services client that can hand out the authentication service interface.
 */
package app.auth;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;

/**
 * A connection to the authentication service.
 */
public interface FirebaseAuthClient extends Api.AnyClient {
    FirebaseAuthService getService() throws RemoteException;
}
