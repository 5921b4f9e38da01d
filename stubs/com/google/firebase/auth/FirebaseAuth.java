// Stand-in for firebase-auth's FirebaseAuth (not served): keeps the signed-in user and hands every sign-in to the
// tree's own auth client (app.auth.AuthServiceClient and its operations), which talks to the authentication service.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import app.auth.ApiKeyBuilder;
import app.auth.FirebaseAuthApi;
import app.auth.AuthServiceClient;
import auth.AuthCredential;
import auth.CallbackValue;
import auth.EmailCredential;
import auth.FirebaseUser;
import auth.PasswordCredential;
import auth.internal.AuthManager;
import auth.internal.AuthResultCallback;
import auth.internal.AuthStateListener;
import auth.internal.FirebaseAuthImpl;
import auth.internal.FirebaseUserImpl;
import auth.internal.TokenProvider;
import auth.internal.TokenResultFactory;

public class FirebaseAuth implements TokenProvider {
    private static final Map<FirebaseApp, FirebaseAuth> INSTANCES = new IdentityHashMap<>();

    private final FirebaseApp app;
    private final AuthServiceClient client;
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private final AuthResultCallback signedIn = (token, user) -> {
        user.setTokenResponse(token);
        setCurrentUser(user);
    };
    private FirebaseUser currentUser;

    public FirebaseAuth(FirebaseApp app) {
        this.app = app;
        this.client = FirebaseAuthApi.createClient(app.getApplicationContext(),
                new ApiKeyBuilder(app.getOptions().getApiKey()).build());
        AuthManager.getInstance().initialize(app.getApplicationContext());
    }

    @NonNull
    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    @NonNull
    public static synchronized FirebaseAuth getInstance(@NonNull FirebaseApp app) {
        FirebaseAuth auth = INSTANCES.get(app);
        if (auth == null) {
            auth = new FirebaseAuthImpl(app);
            INSTANCES.put(app, auth);
            AuthManager.getInstance().registerAuth(auth);
        }
        return auth;
    }

    @NonNull
    public FirebaseApp getApp() {
        return app;
    }

    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    private synchronized void setCurrentUser(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener listener : listeners) {
            listener.onIdTokenChanged(new com.google.firebase.internal.InternalTokenResult(user.getAccessToken()));
        }
    }

    /**
     * Here this only clears the user. In firebase-auth, signing out also notifies the registered
     * auth state and ID token listeners.
     */
    public synchronized void signOut() {
        currentUser = null;
    }

    @NonNull
    public Task<Object> signInWithCredential(@NonNull AuthCredential credential) {
        if (credential instanceof PasswordCredential) {
            PasswordCredential password = (PasswordCredential) credential;
            return client.signInWithEmailAndPassword(app, password.getEmail(), password.getPassword(), null, signedIn);
        }
        if (credential instanceof EmailCredential && ((EmailCredential) credential).getLink() != null) {
            return client.linkEmailCredential(app, null, (EmailCredential) credential, signedIn);
        }
        return client.signInWithCredential(app, credential, null, signedIn);
    }

    @NonNull
    public Task<Object> reauthenticate(@NonNull FirebaseUser user, @NonNull AuthCredential credential) {
        FirebaseUserImpl current = (FirebaseUserImpl) user;
        if (credential instanceof PasswordCredential) {
            PasswordCredential password = (PasswordCredential) credential;
            return client.reauthenticateWithEmailPassword(app, current, password.getEmail(), password.getPassword(),
                    user.getTenantId(), signedIn);
        }
        if (credential instanceof EmailCredential) {
            return client.reauthenticateWithEmailLink(app, current, (EmailCredential) credential, signedIn);
        }
        if (credential instanceof CallbackValue) {
            return client.reauthenticateWithPhone(app, current, (CallbackValue) credential, user.getTenantId(), signedIn);
        }
        return client.reauthenticateWithCredential(app, current, credential, user.getTenantId(), signedIn);
    }

    /**
     * Only e-mail credentials can be linked here. firebase-auth also links other providers'
     * credentials, such as Google or phone.
     */
    @NonNull
    public Task<Object> linkWithCredential(@NonNull FirebaseUser user, @NonNull AuthCredential credential) {
        if (credential instanceof EmailCredential) {
            return client.linkEmailCredential(app, (FirebaseUserImpl) user, (EmailCredential) credential, signedIn);
        }
        return Tasks.forException(new UnsupportedOperationException("Only e-mail credentials can be linked."));
    }

    /**
     * Here forceRefresh is ignored and the stored token is parsed as it is. firebase-auth fetches
     * a fresh token when forced, or when the cached one has expired.
     */
    @NonNull
    public Task<GetTokenResult> getAccessToken(@NonNull FirebaseUser user, boolean forceRefresh) {
        return Tasks.forResult(TokenResultFactory.parseTokenResult(user.getAccessToken()));
    }

    @Override
    public Task<GetTokenResult> getAccessToken(boolean forceRefresh) {
        FirebaseUser user = getCurrentUser();
        if (user == null) {
            return Tasks.forException(new IllegalStateException("No user is signed in."));
        }
        return getAccessToken(user, forceRefresh);
    }

    @Nullable
    @Override
    public String getUid() {
        FirebaseUser user = getCurrentUser();
        return user == null ? null : user.getUid();
    }

    /**
     * Here the listener is called only on later sign-ins, not when it is added. firebase-auth also
     * calls its listeners right after they are registered.
     */
    @Override
    public synchronized void addAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
    }
}
