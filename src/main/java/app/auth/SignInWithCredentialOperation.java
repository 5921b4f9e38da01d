/*
 * Signs in with an AuthCredential. The constructor converts the credential and an optional tenant
 * id into a VerifyAssertionRequest and wraps it in a CredentialRequest. buildTask turns that
 * request into a TaskApiCall that sends it through the auth service. execute then turns the
 * account and token response into a user result. Inside the call body, the completion listener is
 * bound to the task source before any service method runs.
 */
package app.auth;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth.VerifyAssertionRequest;

import auth.AuthCredential;
import auth.internal.AuthResultCallback;
import auth.internal.CredentialConverter;
import auth.internal.FirebaseUserImpl;
import auth.internal.UserResult;
import com.google.android.gms.common.internal.Preconditions;

final class SignInWithCredentialOperation extends AuthOperation<Object, AuthResultCallback> {
    private final com.google.android.gms.internal.firebase_auth.CredentialRequest request;

    @Override
    public final String getOperationName() {
        return "signInWithCredential";
    }

    @Override
    public final void execute() {
        // The user is built first so the callback can store it with the token response before the
        // result is published.
        FirebaseUserImpl user = AuthServiceClient.buildUser(firebaseApp, account);
        signInCallback.updateUser(tokenResponse, user);
        setResult(new UserResult(user));
    }

    public SignInWithCredentialOperation(AuthCredential authCredential, @Nullable String tenantId) {
        super(2);
        Preconditions.checkNotNull(authCredential, "credential cannot be null");
        // tenantId may be null and is passed to the converter unchanged.
        VerifyAssertionRequest converted = CredentialConverter.toAssertionRequest(authCredential, tenantId);
        this.request = new com.google.android.gms.internal.firebase_auth.CredentialRequest(converted);
    }

    @Override
    public final com.google.android.gms.common.api.internal.TaskApiCall<FirebaseAuthClient, Object> buildTask() {
        // When reauthenticating or linking, no feature is required. Otherwise the call requires
        // the auth API feature and does not auto-resolve it if it is missing.
        return com.google.android.gms.common.api.internal.TaskApiCall.<FirebaseAuthClient, Object>builder().setAutoResolveMissingFeatures(false).setFeatures(this.isReauthenticating || this.isLinking
                ? null : new com.google.android.gms.common.Feature[] {com.google.android.gms.internal.firebase_auth.AuthFeatures.FIREBASE_AUTH_API}).run((client, taskSource) -> {
            this.resultListener = new TaskCompletionListener<>(this, taskSource);
            // The legacy call takes the unwrapped request value
            if (this.isReauthenticating) {
                client.getService().linkWithGetTokenResponse(this.request.getRequest(), this.callbacks);
                return;
            }
            // On the default path the whole wrapped CredentialRequest is sent, not only its inner
            // request value.
            client.getService().reauthenticateWithCredential(this.request, this.callbacks);
        }).build();
    }
}
