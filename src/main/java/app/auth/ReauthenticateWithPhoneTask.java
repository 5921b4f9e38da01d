package app.auth;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;

import auth.internal.u_2;
import auth.internal.y_2;

final class ReauthenticateWithPhoneTask extends AuthOperation<Object, u_2> {
    private final com.google.android.gms.internal.firebase_auth.c1_2 phoneCredential;

    public ReauthenticateWithPhoneTask(m6.m_2 credential, @Nullable String str) {
        super(2);
        r3.u_2.l(credential, "credential cannot be null");
        // The credential is converted through Y(false) once, at construction, and str may be null.
        this.phoneCredential = new com.google.android.gms.internal.firebase_auth.c1_2(credential.Y(false), str);
    }

    @Override
    public final com.google.android.gms.common.api.internal.g_2<FirebaseAuthClient, Object> buildTask() {
        return com.google.android.gms.common.api.internal.g_2.a().c(false).d(this.isReauthenticating || this.isLinking ? null : new com.google.android.gms.common.d_2[]{com.google.android.gms.internal.firebase_auth.d1_2.b}).b((api, completionSource) -> {
            this.resultListener = new TaskCompletionListener<>(this, completionSource);
            if (this.isReauthenticating) {
                // The reauthenticating branch unwraps the phone credential for the older entry
                // point.
                api.getService().reauthenticateWithPhone(this.phoneCredential.R(), this.callbacks);
            } else {
                api.getService().reauthenticateWithPhoneCredential(this.phoneCredential, this.callbacks);
            }
        }).a();
    }

    @Override
    public final void execute() {
        o6.e0_2 user = TimeUtil.buildUser(this.firebaseApp, this.clientKey);
        // Mismatched users fail with 17024. Only a matching user updates the cache and becomes the
        // result.
        if (this.currentUser.b0().equalsIgnoreCase(user.b0())) {
            this.userCache.updateUser(this.userToUpdate, user);
            setResult(new y_2(user));
            return;
        }
        setFailure(new Status(17024));
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithPhoneCredentialWithData";
    }
}
