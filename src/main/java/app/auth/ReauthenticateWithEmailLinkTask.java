package app.auth;

import com.google.android.gms.common.api.Status;

import auth.internal.u_2;
import auth.internal.y_2;

final class ReauthenticateWithEmailLinkTask extends AuthOperation<Object, u_2> {
    private final com.google.android.gms.internal.firebase_auth.a1_2 credentialWrapper;

    public ReauthenticateWithEmailLinkTask(m6.c_2 credential) {
        super(2);
        r3.u_2.l(credential, "credential cannot be null or empty");
        // The wrapper is built once. The reauthenticating branch unwraps it again with R().
        this.credentialWrapper = new com.google.android.gms.internal.firebase_auth.a1_2(credential);
    }

    @Override
    public final com.google.android.gms.common.api.internal.g_2<FirebaseAuthClient, Object> buildTask() {
        return com.google.android.gms.common.api.internal.g_2.a().c(false).d(this.isReauthenticating || this.isLinking ? null : new com.google.android.gms.common.d_2[]{com.google.android.gms.internal.firebase_auth.d1_2.b}).b((firebaseAuthClient, taskCompletionSource) -> {
            this.resultListener = new TaskCompletionListener<>(this, taskCompletionSource);
            if (this.isReauthenticating) {
                // The reauthenticating branch uses the older entry point, which takes the bare
                // credential.
                firebaseAuthClient.getService().reauthenticateWithEmailLink(this.credentialWrapper.R(), this.callbacks);
            } else {
                firebaseAuthClient.getService().signInWithEmailLink(this.credentialWrapper, this.callbacks);
            }
        }).a();
    }

    @Override
    public final void execute() {
        o6.e0_2 user = TimeUtil.buildUser(this.firebaseApp, this.clientKey);
        // The returned user must match currentUser by b0(), ignoring case. Otherwise the task
        // fails with 17024 and the cache is not updated.
        if (this.currentUser.b0().equalsIgnoreCase(user.b0())) {
            this.userCache.updateUser(this.userToUpdate, user);
            setResult(new y_2(user));
            return;
        }
        setFailure(new Status(17024));
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithEmailLinkWithData";
    }
}
