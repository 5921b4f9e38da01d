package app.auth;

import auth.internal.u_2;
import auth.internal.y_2;

/**
 * Signs in or reauthenticates with an email-link credential, then stores and returns the resulting
 * user.
 */
final class LinkEmailCredentialTask extends AuthOperation<Object, u_2> {
    private final m6.c_2 credential;

    public LinkEmailCredentialTask(m6.c_2 credential) {
        super(2);
        this.credential = r3.u_2.l(credential, "credential cannot be null");
    }

    @Override
    public final com.google.android.gms.common.api.internal.g_2<FirebaseAuthClient, Object> buildTask() {
        // The d_2 array is null when reauthenticating or linking. Otherwise it holds only d1_2.b.
        return com.google.android.gms.common.api.internal.g_2.a().c(false).d(this.isReauthenticating || this.isLinking ? null : new com.google.android.gms.common.d_2[]{com.google.android.gms.internal.firebase_auth.d1_2.b}).b((firebaseAuthClient, taskCompletionSource) -> {
            this.resultListener = new TaskCompletionListener<>(this, taskCompletionSource);
            // The credential is passed through X with currentUser each time the call is built, not
            // once at construction.
            com.google.android.gms.internal.firebase_auth.a1_2 request = new com.google.android.gms.internal.firebase_auth.a1_2(this.credential.X(this.currentUser));
            if (this.isReauthenticating) {
                firebaseAuthClient.getService().reauthenticateWithEmailLink(request.R(), this.callbacks);
            } else {
                firebaseAuthClient.getService().signInWithEmailLink(request, this.callbacks);
            }
        }).a();
    }

    @Override
    public final void execute() {
        // Unlike the reauthenticate tasks, this does not compare the returned user with
        // currentUser. The cache is always updated.
        o6.e0_2 user = TimeUtil.buildUser(this.firebaseApp, this.clientKey);
        this.userCache.updateUser(this.userToUpdate, user);
        setResult(new y_2(user));
    }

    @Override
    public final String getOperationName() {
        return "linkEmailAuthCredential";
    }
}
