/*
 * Signs in with an email and password. The constructor rejects a null or empty email or password
 * and packs both, with the optional tenant id, into an EmailPasswordRequest. buildTask sends that
 * request through the auth service inside a TaskApiCall. execute converts the returned account and
 * token response into a user result.
 */
package app.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import auth.internal.AuthResultCallback;
import auth.internal.FirebaseUserImpl;
import auth.internal.UserResult;
import com.google.android.gms.common.internal.Preconditions;

final class SignInWithEmailOperation extends AuthOperation<Object, AuthResultCallback> {
    @NonNull
    private final com.google.android.gms.internal.firebase_auth.EmailPasswordRequest authRequest;

    @Override
    public final String getOperationName() {
        return "signInWithEmailAndPassword";
    }

    @Override
    public final void execute() {
        // The user is built and handed to the callback together with the token response before
        // setResult, so the published UserResult wraps that same user.
        FirebaseUserImpl user = AuthServiceClient.buildUser(firebaseApp, account);
        signInCallback.updateUser(tokenResponse, user);
        setResult(new UserResult(user));
    }

    public SignInWithEmailOperation(String email, String password, @Nullable String tenantId) {
        super(2);
        Preconditions.checkNotEmpty(email, "email cannot be null or empty");
        Preconditions.checkNotEmpty(password, "password cannot be null or empty");
        this.authRequest = new com.google.android.gms.internal.firebase_auth.EmailPasswordRequest(email, password, tenantId);
    }

    @Override
    public final com.google.android.gms.common.api.internal.TaskApiCall<FirebaseAuthClient, Object> buildTask() {
        // Reauthentication and linking declare no required feature. Every other call requires the
        // auth API feature and does not try to resolve it automatically.
        return com.google.android.gms.common.api.internal.TaskApiCall.<FirebaseAuthClient, Object>builder().setAutoResolveMissingFeatures(false).setFeatures(this.isReauthenticating || this.isLinking
                ? null : new com.google.android.gms.common.Feature[] {com.google.android.gms.internal.firebase_auth.AuthFeatures.FIREBASE_AUTH_API}).run((client, taskSource) -> {
            this.resultListener = new TaskCompletionListener<>(this, taskSource);
            // The legacy call takes the unwrapped request values
            if (this.isReauthenticating) {
                client.getService().reauthenticateWithEmailPassword(this.authRequest.getEmail(), this.authRequest.getPassword(), this.callbacks);
                return;
            }
            // Only this path sends the whole request object, so the tenant id reaches the service
            // only here. The reauthentication call gets just the email and the password.
            client.getService().signInWithEmailPassword(this.authRequest, this.callbacks);
        }).build();
    }
}
