/*
 * Runs one call to the authentication service and turns its answer into a result or a failure.
 * AuthServiceClient first fills in the app, current user and sign-in callback, then calls
 * buildTask. The service answers on callbacks. A create response stores tokenResponse, and
 * sometimes account, then calls the subclass's execute. A status response goes straight to
 * setFailure. Both setResult and setFailure report through resultListener, so resultListener must
 * be set before any answer arrives, or the call on it fails.
 */
package app.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.firebase_auth.IdpResponse;
import com.google.android.gms.internal.firebase_auth.MultiFactorResponse;
import com.google.android.gms.internal.firebase_auth.TokenResponse;
import com.google.android.gms.internal.firebase_auth.AccountInfo;
import com.google.android.gms.internal.firebase_auth.GetTokenResponse;
import com.google.android.gms.internal.firebase_auth.UserResponse;
import com.google.firebase.FirebaseApp;

import auth.CallbackValue;
import auth.internal.AuthResultCallback;
import auth.internal.FirebaseUserImpl;

/**
 * One call to the authentication service: builds its {@link TaskApiCall}, receives the service's answer through
 * {@link #callbacks} and completes the task through {@link #resultListener}.
 */
abstract class AuthOperation<ResultT, CallbackT extends AuthResultCallback> {
    final int actionType;
    /**
     * One callbacks object per operation, created with it. All of the service's answers for this
     * call land here and update this operation's fields.
     */
    final AuthCallbacks callbacks = new Callbacks();
    FirebaseApp firebaseApp;
    FirebaseUserImpl currentUser;
    CallbackT signInCallback;
    /**
     * Receives either a result with a null status or a null result with a status.
     * TaskCompletionListener reads a null status as success.
     */
    ResultCallback<ResultT> resultListener;
    boolean isReauthenticating;
    boolean isLinking;
    /**
     * Set by the create responses just before execute runs, so execute can read them. account
     * stays null when the answer had no account.
     */
    GetTokenResponse tokenResponse;
    AccountInfo account;

    AuthOperation(int actionType) {
        this.actionType = actionType;
    }

    abstract String getOperationName();

    abstract TaskApiCall<FirebaseAuthClient, ResultT> buildTask();

    /** Runs once the service has answered with a token and the account. */
    abstract void execute();

    /**
     * Passes a null status, which marks this as success, even when the result itself is null.
     */
    final void setResult(ResultT result) {
        resultListener.onResult(result, null);
    }

    /**
     * A non-null status is what marks failure for the listener.
     */
    final void setFailure(Status status) {
        resultListener.onResult(null, status);
    }

    private final class Callbacks extends AuthCallbacksStub {
        @Override
        public void onCreateResponse(GetTokenResponse response) {
            tokenResponse = response;
            execute();
        }

        @Override
        public void onCreateResponseWithCredential(GetTokenResponse response, AccountInfo info) {
            tokenResponse = response;
            account = info;
            execute();
        }

        @Override
        public void onStatusResponse(Status status) {
            setFailure(status);
        }

        @Override
        public void onStatusCredentialResponse(Status status, CallbackValue credential) {
            setFailure(status);
        }

        /**
         * All answers from here down are accepted and ignored, so an operation that relies on one
         * of them never completes through these callbacks.
         */
        @Override
        public void onTokenResponse(TokenResponse response) {
        }

        @Override
        public void onUserResponse(UserResponse response) {
        }

        @Override
        public void onDone() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onUserIdResponse(String uid) {
        }

        @Override
        public void onEmailResponse(String email) {
        }

        @Override
        public void onCredentialResponse(CallbackValue credential) {
        }

        @Override
        public void onPhoneResponse(String phoneNumber) {
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public void onIdpResponse(IdpResponse response) {
        }

        @Override
        public void onMultiFactorResponse(MultiFactorResponse response) {
        }
    }
}
