/*
 * Reauthenticates the current user with an e-mail-link credential and accepts the result only if
 * the returned account is that same user. The EmailLinkRequest is built once in the constructor.
 * buildTask sends either its bare credential or the whole request, depending on
 * isReauthenticating. execute checks the user id before passing the token response and user to
 * signInCallback.
 */
package app.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

import auth.internal.AuthResultCallback;
import auth.internal.UserResult;

final class ReauthenticateWithEmailLinkTask extends AuthOperation<Object, AuthResultCallback> {
    private final com.google.android.gms.internal.firebase_auth.EmailLinkRequest credentialWrapper;

    public ReauthenticateWithEmailLinkTask(auth.EmailCredential credential) {
        super(2);
        Preconditions.checkNotNull(credential, "credential cannot be null or empty");
        // The wrapper is built once. The reauthenticating branch unwraps it again with getCredential().
        this.credentialWrapper = new com.google.android.gms.internal.firebase_auth.EmailLinkRequest(credential);
    }

    @Override
    public final com.google.android.gms.common.api.internal.TaskApiCall<FirebaseAuthClient, Object> buildTask() {
        // No Feature list is required when reauthenticating or linking. Otherwise the call needs
        // the FIREBASE_AUTH_API feature, and missing features are not resolved automatically.
        return com.google.android.gms.common.api.internal.TaskApiCall.<FirebaseAuthClient, Object>builder().setAutoResolveMissingFeatures(false).setFeatures(this.isReauthenticating || this.isLinking ? null : new com.google.android.gms.common.Feature[]{com.google.android.gms.internal.firebase_auth.AuthFeatures.FIREBASE_AUTH_API}).run((firebaseAuthClient, taskCompletionSource) -> {
            // The listener is replaced before each service call so that this run's completion
            // source receives the outcome.
            this.resultListener = new TaskCompletionListener<>(this, taskCompletionSource);
            if (this.isReauthenticating) {
                firebaseAuthClient.getService().reauthenticateWithEmailLink(this.credentialWrapper.getCredential(), this.callbacks);
            } else {
                firebaseAuthClient.getService().signInWithEmailLink(this.credentialWrapper, this.callbacks);
            }
        }).build();
    }

    @Override
    public final void execute() {
        auth.internal.FirebaseUserImpl user = AuthServiceClient.buildUser(this.firebaseApp, this.account);
        // The returned user must match currentUser by getUid(), ignoring case. Otherwise the task
        // fails with 17024 and the cache is not updated.
        if (this.currentUser.getUid().equalsIgnoreCase(user.getUid())) {
            this.signInCallback.updateUser(this.tokenResponse, user);
            setResult(new UserResult(user));
            return;
        }
        setFailure(new Status(17024));
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithEmailLinkWithData";
    }
}
