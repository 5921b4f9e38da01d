/*
 * Reauthenticates the current user with an email and password and accepts the result only if the
 * returned account is that same user. The EmailPasswordRequest is built once in the constructor.
 * buildTask sends either its email and password or the whole request, depending on
 * isReauthenticating. execute then compares user ids before passing the token response and user to
 * signInCallback.
 */
package app.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

import auth.internal.AuthResultCallback;
import auth.internal.UserResult;

final class ReauthenticateWithEmailPasswordTask extends AuthOperation<Object, AuthResultCallback> {
    @NonNull
    private final com.google.android.gms.internal.firebase_auth.EmailPasswordRequest emailPasswordCredential;

    public ReauthenticateWithEmailPasswordTask(String email, String password, @Nullable String extra) {
        super(2);
        // A null or empty email or password fails here before any request is built, while extra
        // may be null and is stored as given.
        Preconditions.checkNotEmpty(email, "email cannot be null or empty");
        Preconditions.checkNotEmpty(password, "password cannot be null or empty");
        this.emailPasswordCredential = new com.google.android.gms.internal.firebase_auth.EmailPasswordRequest(email, password, extra);
    }

    @Override
    public final com.google.android.gms.common.api.internal.TaskApiCall<FirebaseAuthClient, Object> buildTask() {
        // Reauthenticating or linking requires no Feature list. Any other call requires
        // FIREBASE_AUTH_API, and missing features are not resolved automatically.
        return com.google.android.gms.common.api.internal.TaskApiCall.<FirebaseAuthClient, Object>builder().setAutoResolveMissingFeatures(false).setFeatures(this.isReauthenticating || this.isLinking ? null : new com.google.android.gms.common.Feature[]{com.google.android.gms.internal.firebase_auth.AuthFeatures.FIREBASE_AUTH_API}).run((firebaseAuthClient, taskCompletionSource) -> {
            // A new listener is set on every run before the service call, tying the outcome to
            // this run's completion source.
            this.resultListener = new TaskCompletionListener<>(this, taskCompletionSource);
            if (this.isReauthenticating) {
                // Only the e-mail and password of the request are sent here, not the whole EmailPasswordRequest that the other
                // branch sends.
                firebaseAuthClient.getService().reauthenticateWithEmailPassword(this.emailPasswordCredential.getEmail(), this.emailPasswordCredential.getPassword(), this.callbacks);
            } else {
                firebaseAuthClient.getService().signInWithEmailPassword(this.emailPasswordCredential, this.callbacks);
            }
        }).build();
    }

    @Override
    public final void execute() {
        auth.internal.FirebaseUserImpl user = AuthServiceClient.buildUser(this.firebaseApp, this.account);
        // A successful sign-in for a different account is still a failure. A case-insensitive getUid()
        // mismatch yields 17024 and leaves the cache unchanged.
        if (this.currentUser.getUid().equalsIgnoreCase(user.getUid())) {
            this.signInCallback.updateUser(this.tokenResponse, user);
            setResult(new UserResult(user));
            return;
        }
        setFailure(new Status(17024));
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithEmailPasswordWithData";
    }
}
