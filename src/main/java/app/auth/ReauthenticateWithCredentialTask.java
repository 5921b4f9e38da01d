package app.auth;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.VerifyAssertionRequest;
import com.google.android.gms.common.internal.Preconditions;

import auth.internal.AuthResultCallback;
import auth.internal.UserResult;

final class ReauthenticateWithCredentialTask extends AuthOperation<Object, AuthResultCallback> {
    private final com.google.android.gms.internal.firebase_auth.CredentialRequest wrappedCredential;

    public ReauthenticateWithCredentialTask(auth.AuthCredential authCredential, @Nullable String tenantId) {
        super(2);
        Preconditions.checkNotNull(authCredential, "credential cannot be null");
        // The credential is converted once, at construction, and tenantId may be null. The converted
        // VerifyAssertionRequest is the only copy kept.
        VerifyAssertionRequest converted = auth.internal.CredentialConverter.toAssertionRequest(authCredential, tenantId).setReturnSecureToken(false);
        this.wrappedCredential = new com.google.android.gms.internal.firebase_auth.CredentialRequest(converted);
    }

    @Override
    public final com.google.android.gms.common.api.internal.TaskApiCall<FirebaseAuthClient, Object> buildTask() {
        return com.google.android.gms.common.api.internal.TaskApiCall.<FirebaseAuthClient, Object>builder().setAutoResolveMissingFeatures(false).setFeatures(this.isReauthenticating || this.isLinking ? null : new com.google.android.gms.common.Feature[]{com.google.android.gms.internal.firebase_auth.AuthFeatures.FIREBASE_AUTH_API}).run((firebaseAuthClient, taskCompletionSource) -> {
            this.resultListener = new TaskCompletionListener<>(this, taskCompletionSource);
            if (this.isReauthenticating) {
                // When reauthenticating, the unwrapped VerifyAssertionRequest goes to linkWithGetTokenResponse.
                // Otherwise the wrapper goes to reauthenticateWithCredential.
                firebaseAuthClient.getService().linkWithGetTokenResponse(this.wrappedCredential.getRequest(), this.callbacks);
            } else {
                firebaseAuthClient.getService().reauthenticateWithCredential(this.wrappedCredential, this.callbacks);
            }
        }).build();
    }

    @Override
    public final void execute() {
        auth.internal.FirebaseUserImpl user = AuthServiceClient.buildUser(this.firebaseApp, this.account);
        // Comparison is case-insensitive, so "Ab" and "aB" match. On a mismatch, the task fails
        // with status 17024 and the cache is left untouched. currentUser and its getUid() must be
        // non-null here.
        if (this.currentUser.getUid().equalsIgnoreCase(user.getUid())) {
            this.signInCallback.updateUser(this.tokenResponse, user);
            setResult(new UserResult(user));
            return;
        }
        setFailure(new Status(17024));
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithCredentialWithData";
    }
}
