/*
 * Sends an e-mail-link credential for the current user to the auth service and, on success, passes
 * the token response and resulting user to signInCallback. buildTask chooses the service call from
 * isReauthenticating, and execute turns the returned account into a user and sets a UserResult.
 */
package app.auth;

import auth.internal.AuthResultCallback;
import auth.internal.UserResult;
import com.google.android.gms.common.internal.Preconditions;

final class LinkEmailCredentialTask extends AuthOperation<Object, AuthResultCallback> {
    private final auth.EmailCredential credential;

    public LinkEmailCredentialTask(auth.EmailCredential credential) {
        super(2);
        // A null credential fails here with this message rather than later inside buildTask.
        this.credential = Preconditions.checkNotNull(credential, "credential cannot be null");
    }

    @Override
    public final com.google.android.gms.common.api.internal.TaskApiCall<FirebaseAuthClient, Object> buildTask() {
        // The Feature array is null when reauthenticating or linking. Otherwise it holds only AuthFeatures.FIREBASE_AUTH_API.
        return com.google.android.gms.common.api.internal.TaskApiCall.<FirebaseAuthClient, Object>builder().setAutoResolveMissingFeatures(false).setFeatures(this.isReauthenticating || this.isLinking ? null : new com.google.android.gms.common.Feature[]{com.google.android.gms.internal.firebase_auth.AuthFeatures.FIREBASE_AUTH_API}).run((firebaseAuthClient, taskCompletionSource) -> {
            // The listener is replaced on each run so that it refers to the completion source of
            // the current call.
            this.resultListener = new TaskCompletionListener<>(this, taskCompletionSource);
            // The credential is passed through forUser with currentUser each time the call is built, not
            // once at construction.
            com.google.android.gms.internal.firebase_auth.EmailLinkRequest request = new com.google.android.gms.internal.firebase_auth.EmailLinkRequest(this.credential.forUser(this.currentUser));
            // Reauthenticating sends only the credential, taken back out of the request. Otherwise
            // the whole EmailLinkRequest goes to signInWithEmailLink.
            if (this.isReauthenticating) {
                firebaseAuthClient.getService().reauthenticateWithEmailLink(request.getCredential(), this.callbacks);
            } else {
                firebaseAuthClient.getService().signInWithEmailLink(request, this.callbacks);
            }
        }).build();
    }

    @Override
    public final void execute() {
        // Unlike the reauthenticate tasks, no user id check happens here, so any returned user is
        // accepted.
        auth.internal.FirebaseUserImpl user = AuthServiceClient.buildUser(this.firebaseApp, this.account);
        this.signInCallback.updateUser(this.tokenResponse, user);
        setResult(new UserResult(user));
    }

    @Override
    public final String getOperationName() {
        return "linkEmailAuthCredential";
    }
}
