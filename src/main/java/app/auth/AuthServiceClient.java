/*
 * Binds the authentication service when it is created and then runs authentication operations
 * against that binding. Each public sign-in, reauthentication or link method builds one operation
 * and hands it to run. run fills in the operation's app, user and callback, then runs its task
 * with a client that wraps the currently bound binder. buildUser turns an account answer into a
 * user holding two provider entries. The binder is the only state shared between calls, and it
 * follows the service connection's connect and disconnect events.
 */
package app.auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.IBinder;

import com.google.android.gms.common.api.internal.ApiCalls;
import com.google.android.gms.internal.firebase_auth.AccountInfo;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

import auth.AuthCredential;
import auth.CallbackValue;
import auth.EmailCredential;
import auth.internal.AuthResultCallback;
import auth.internal.FirebaseUserImpl;
import auth.internal.UserInfoImpl;

/**
 * The client of the authentication service: binds it, runs each operation against it, and turns
 * the account it answers with into a user.
 */
public class AuthServiceClient {
    /**
     * FirebaseAuthClientImpl reports this same action, so both classes start the same service.
     */
    static final String SERVICE_ACTION = "com.google.firebase.auth.api.gms.service.START";

    /**
     * Null until the connection reports the service and again after it disconnects; run checks it
     * on every call.
     */
    private IBinder service;

    public AuthServiceClient(Context context, FirebaseApiOptions options) {
        // Binding starts as soon as the object is constructed. BIND_AUTO_CREATE creates the
        // service if it is not yet running. Calls made before onServiceConnected fire will find
        // service still null.
        context.bindService(new Intent(SERVICE_ACTION).setPackage("com.google.android.gms"), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = binder;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /** The user of an account: its "firebase" entry first, then the entry of the provider it signed in with. */
    static FirebaseUserImpl buildUser(FirebaseApp app, AccountInfo account) {
        // Both entries share the account's local id, display name and e-mail, and differ only in
        // provider id. For example, a Google sign-in yields entries for "firebase" and then for
        // the account's provider id, in that order.
        List<UserInfoImpl> providers = new ArrayList<>();
        providers.add(new UserInfoImpl(account.getLocalId(), "firebase", account.getDisplayName(), account.getEmail()));
        providers.add(new UserInfoImpl(account.getLocalId(), account.getProviderId(), account.getDisplayName(), account.getEmail()));
        return new FirebaseUserImpl(app, providers);
    }

    public Task<Object> signInWithCredential(FirebaseApp app, AuthCredential credential, String tenantId, AuthResultCallback callback) {
        // Sign-in operations run with a null current user. The reauthenticate and link methods
        // below pass the user they act on.
        return run(new SignInWithCredentialOperation(credential, tenantId), app, null, callback);
    }

    public Task<Object> signInWithEmailAndPassword(FirebaseApp app, String email, String password, String tenantId, AuthResultCallback callback) {
        return run(new SignInWithEmailOperation(email, password, tenantId), app, null, callback);
    }

    public Task<Object> reauthenticateWithCredential(FirebaseApp app, FirebaseUserImpl user, AuthCredential credential, String tenantId, AuthResultCallback callback) {
        return run(new ReauthenticateWithCredentialTask(credential, tenantId), app, user, callback);
    }

    public Task<Object> reauthenticateWithEmailPassword(FirebaseApp app, FirebaseUserImpl user, String email, String password, String tenantId, AuthResultCallback callback) {
        return run(new ReauthenticateWithEmailPasswordTask(email, password, tenantId), app, user, callback);
    }

    public Task<Object> reauthenticateWithEmailLink(FirebaseApp app, FirebaseUserImpl user, EmailCredential credential, AuthResultCallback callback) {
        return run(new ReauthenticateWithEmailLinkTask(credential), app, user, callback);
    }

    public Task<Object> reauthenticateWithPhone(FirebaseApp app, FirebaseUserImpl user, CallbackValue credential, String tenantId, AuthResultCallback callback) {
        return run(new ReauthenticateWithPhoneTask(credential, tenantId), app, user, callback);
    }

    /** Signs in with an e-mail link credential, or links it to the given user. */
    public Task<Object> linkEmailCredential(FirebaseApp app, FirebaseUserImpl user, EmailCredential credential, AuthResultCallback callback) {
        return run(new LinkEmailCredentialTask(credential), app, user, callback);
    }

    /**
     * The fields must be set before buildTask, because the task is built from the operation as it
     * stands at that moment.
     */
    private Task<Object> run(AuthOperation<Object, AuthResultCallback> operation, FirebaseApp app, FirebaseUserImpl user, AuthResultCallback callback) {
        operation.firebaseApp = app;
        operation.currentUser = user;
        operation.signInCallback = callback;
        // The client is made fresh each time it is asked, so it always wraps the binder that is
        // current at that moment.
        return ApiCalls.run(operation.buildTask(), (FirebaseAuthClient) () -> {
            if (service == null) {
                // Throwing here fails the call as a lost remote object instead of passing a null
                // binder to the proxy.
                throw new DeadObjectException();
            }
            return new FirebaseAuthServiceProxy(service);
        });
    }
}
