package app.auth;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth.a2_2;

import auth.AuthCredential;
import auth.internal.AuthResultCallback;
import auth.internal.CredentialConverter;
import auth.internal.FirebaseUserImpl;
import auth.internal.UserResult;
import util.Checks;

final class SignInWithCredentialOperation extends AuthOperation<Object, AuthResultCallback> {
    private final com.google.android.gms.internal.firebase_auth.w0_2 request;

    @Override
    public final String getOperationName() {
        return "signInWithCredential";
    }

    @Override
    public final void completeSignIn() {
        // The listener gets the token and user before the result is delivered. Keep this order.
        FirebaseUserImpl user = TimeUtil.createUser(app, userData);
        resultListener.onResult(tokenData, user);
        deliverResult(new UserResult(user));
    }

    public SignInWithCredentialOperation(AuthCredential authCredential, @Nullable String str) {
        super(2);
        // A null credential fails here with this message, before conversion.
        Checks.checkNotNullWithMessage(authCredential, "credential cannot be null");
        // str may be null and is passed to the converter unchanged.
        a2_2 converted = CredentialConverter.convert(authCredential, str);
        this.request = new com.google.android.gms.internal.firebase_auth.w0_2(converted);
    }

    @Override
    public final com.google.android.gms.common.api.internal.g_2<AuthClient, Object> createCall() {
        // The feature array is left null for legacy calls or when the check is skipped. Otherwise
        // it holds one entry.
        return com.google.android.gms.common.api.internal.g_2.a().c(false).d(this.useLegacyCall || this.skipFeatureCheck
                ? null : new com.google.android.gms.common.d_2[] {com.google.android.gms.internal.firebase_auth.d1_2.b}).b((client, taskSource) -> {
            // A fresh bridge is set on every execution, before the service is called.
            this.taskBridge = new TaskBridge<>(this, taskSource);
            // The legacy call takes the unwrapped request value
            if (this.useLegacyCall) {
                client.getService().signInWithCredentialLegacy(this.request.R(), this.serviceCallback);
                return;
            }
            client.getService().signInWithCredential(this.request, this.serviceCallback);
        }).a();
    }
}
