/*
 * Reauthenticates the current user with a phone credential and accepts the result only if the
 * returned account is that same user. buildTask sends either the bare credential or the
 * PhoneCredentialRequest, depending on isReauthenticating. execute compares user ids before
 * updating signInCallback and setting a UserResult.
 */
package app.auth;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

import auth.internal.AuthResultCallback;
import auth.internal.UserResult;

final class ReauthenticateWithPhoneTask extends AuthOperation<Object, AuthResultCallback> {
    private final com.google.android.gms.internal.firebase_auth.PhoneCredentialRequest phoneCredential;

    public ReauthenticateWithPhoneTask(auth.CallbackValue credential, @Nullable String tenantId) {
        super(2);
        // A null credential is rejected here, before withAutoCreate is called on it.
        Preconditions.checkNotNull(credential, "credential cannot be null");
        // The credential is converted through withAutoCreate(false) once, at construction, and tenantId may be null.
        this.phoneCredential = new com.google.android.gms.internal.firebase_auth.PhoneCredentialRequest(credential.withAutoCreate(false), tenantId);
    }

    @Override
    public final com.google.android.gms.common.api.internal.TaskApiCall<FirebaseAuthClient, Object> buildTask() {
        // The Feature list is null for reauthenticating or linking and otherwise holds only
        // FIREBASE_AUTH_API, with automatic resolution of missing features turned off.
        return com.google.android.gms.common.api.internal.TaskApiCall.<FirebaseAuthClient, Object>builder().setAutoResolveMissingFeatures(false).setFeatures(this.isReauthenticating || this.isLinking ? null : new com.google.android.gms.common.Feature[]{com.google.android.gms.internal.firebase_auth.AuthFeatures.FIREBASE_AUTH_API}).run((api, completionSource) -> {
            this.resultListener = new TaskCompletionListener<>(this, completionSource);
            // Reauthenticating sends the bare credential held by the request. Otherwise the
            // PhoneCredentialRequest, tenantId included, goes to
            // reauthenticateWithPhoneCredential.
            if (this.isReauthenticating) {
                api.getService().reauthenticateWithPhone(this.phoneCredential.getCredential(), this.callbacks);
            } else {
                api.getService().reauthenticateWithPhoneCredential(this.phoneCredential, this.callbacks);
            }
        }).build();
    }

    @Override
    public final void execute() {
        auth.internal.FirebaseUserImpl user = AuthServiceClient.buildUser(this.firebaseApp, this.account);
        // Ids are compared ignoring case, so "Ab" matches "aB" and the user is stored. Any other
        // id fails with status 17024 without updating signInCallback. currentUser must be non-null
        // here.
        if (this.currentUser.getUid().equalsIgnoreCase(user.getUid())) {
            this.signInCallback.updateUser(this.tokenResponse, user);
            setResult(new UserResult(user));
            return;
        }
        setFailure(new Status(17024));
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithPhoneCredentialWithData";
    }
}
