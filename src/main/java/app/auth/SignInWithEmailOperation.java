package app.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import auth.internal.AuthResultCallback;
import auth.internal.FirebaseUserImpl;
import auth.internal.UserResult;
import util.Checks;

final class SignInWithEmailOperation extends AuthOperation<Object, AuthResultCallback> {
    @NonNull
    private final com.google.android.gms.internal.firebase_auth.y0_2 authRequest;

    @Override
    public final String getOperationName() {
        return "signInWithEmailAndPassword";
    }

    @Override
    public final void completeSignIn() {
        // The listener gets the token and user before the result is delivered. Keep this order.
        FirebaseUserImpl user = TimeUtil.createUser(app, userData);
        resultListener.onResult(tokenData, user);
        deliverResult(new UserResult(user));
    }

    public SignInWithEmailOperation(String email, String password, @Nullable String tenantId) {
        super(2);
        // An empty value fails here just as null does, before the request is built.
        Checks.checkNotEmpty(email, "email cannot be null or empty");
        Checks.checkNotEmpty(password, "password cannot be null or empty");
        // tenantId may be null and goes into the request unchecked.
        this.authRequest = new com.google.android.gms.internal.firebase_auth.y0_2(email, password, tenantId);
    }

    @Override
    public final com.google.android.gms.common.api.internal.g_2<AuthClient, Object> createCall() {
        // The feature array is left null for legacy calls or when the check is skipped. Otherwise
        // it holds one entry.
        return com.google.android.gms.common.api.internal.g_2.a().c(false).d(this.useLegacyCall || this.skipFeatureCheck
                ? null : new com.google.android.gms.common.d_2[] {com.google.android.gms.internal.firebase_auth.d1_2.b}).b((client, taskSource) -> {
            // A fresh bridge is set on every execution, before the service is called.
            this.taskBridge = new TaskBridge<>(this, taskSource);
            // The legacy call takes the unwrapped request values
            if (this.useLegacyCall) {
                client.getService().signInWithEmailAndPasswordLegacy(this.authRequest.R(), this.authRequest.S(), this.serviceCallback);
                return;
            }
            client.getService().signInWithEmailAndPassword(this.authRequest, this.serviceCallback);
        }).a();
    }
}
