package app.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.firebase_auth.f1_2;
import com.google.android.gms.internal.firebase_auth.h1_2;
import com.google.android.gms.internal.firebase_auth.j1_2;
import com.google.android.gms.internal.firebase_auth.l1_2;
import com.google.android.gms.internal.firebase_auth.m1_2;
import com.google.android.gms.internal.firebase_auth.v1_2;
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
    final AuthCallbacks callbacks = new Callbacks();
    FirebaseApp firebaseApp;
    FirebaseUserImpl currentUser;
    CallbackT userCache;
    ResultCallback<ResultT> resultListener;
    boolean isReauthenticating;
    boolean isLinking;
    m1_2 userToUpdate;
    l1_2 clientKey;

    AuthOperation(int actionType) {
        this.actionType = actionType;
    }

    abstract String getOperationName();

    abstract TaskApiCall<FirebaseAuthClient, ResultT> buildTask();

    /** Runs once the service has answered with a token and the account. */
    abstract void execute();

    final void setResult(ResultT result) {
        resultListener.onResult(result, null);
    }

    final void setFailure(Status status) {
        resultListener.onResult(null, status);
    }

    private final class Callbacks extends AuthCallbacksStub {
        @Override
        public void onCreateResponse(m1_2 tokenResponse) {
            userToUpdate = tokenResponse;
            execute();
        }

        @Override
        public void onCreateResponseWithCredential(m1_2 tokenResponse, l1_2 account) {
            userToUpdate = tokenResponse;
            clientKey = account;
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

        @Override
        public void onTokenResponse(j1_2 response) {
        }

        @Override
        public void onUserResponse(v1_2 response) {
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
        public void onIdpResponse(f1_2 response) {
        }

        @Override
        public void onMultiFactorResponse(h1_2 response) {
        }
    }
}
