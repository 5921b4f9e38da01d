/*
 * Declares the callbacks the authentication service answers through. AuthOperation implements them
 * through AuthCallbacksStub. There, only the two create responses and the two status responses
 * have any effect: the create responses store the token and account and then run the operation,
 * and either status fails it. Every other answer is received and dropped.
 */
package app.auth;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.IdpResponse;
import com.google.android.gms.internal.firebase_auth.MultiFactorResponse;
import com.google.android.gms.internal.firebase_auth.TokenResponse;
import com.google.android.gms.internal.firebase_auth.AccountInfo;
import com.google.android.gms.internal.firebase_auth.GetTokenResponse;
import com.google.android.gms.internal.firebase_auth.UserResponse;

import auth.CallbackValue;

/**
 * The answers the authentication service sends back, one method per transaction code of
 * {@link AuthCallbacksStub}.
 */
public interface AuthCallbacks extends IInterface {
    void onCreateResponse(GetTokenResponse tokenResponse);

    /**
     * This answer carries the account as well as the token, so an operation that is built from it
     * also gets account.
     */
    void onCreateResponseWithCredential(GetTokenResponse tokenResponse, AccountInfo account);

    void onTokenResponse(TokenResponse response);

    void onUserResponse(UserResponse response);

    void onStatusResponse(Status status);

    void onDone();

    void onComplete();

    void onUserIdResponse(String uid);

    void onEmailResponse(String email);

    void onCredentialResponse(CallbackValue credential);

    void onPhoneResponse(String phoneNumber);

    /**
     * The credential that comes with this status is not used by AuthOperation.
     */
    void onStatusCredentialResponse(Status status, CallbackValue credential);

    void onCancelled();

    void onIdpResponse(IdpResponse response);

    void onMultiFactorResponse(MultiFactorResponse response);
}
