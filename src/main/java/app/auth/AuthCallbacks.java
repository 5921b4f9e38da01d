package app.auth;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.f1_2;
import com.google.android.gms.internal.firebase_auth.h1_2;
import com.google.android.gms.internal.firebase_auth.j1_2;
import com.google.android.gms.internal.firebase_auth.l1_2;
import com.google.android.gms.internal.firebase_auth.m1_2;
import com.google.android.gms.internal.firebase_auth.v1_2;

import auth.CallbackValue;

/**
 * The answers the authentication service sends back, one method per transaction code of
 * {@link AuthCallbacksStub}.
 */
public interface AuthCallbacks extends IInterface {
    void onCreateResponse(m1_2 tokenResponse);

    void onCreateResponseWithCredential(m1_2 tokenResponse, l1_2 account);

    void onTokenResponse(j1_2 response);

    void onUserResponse(v1_2 response);

    void onStatusResponse(Status status);

    void onDone();

    void onComplete();

    void onUserIdResponse(String uid);

    void onEmailResponse(String email);

    void onCredentialResponse(CallbackValue credential);

    void onPhoneResponse(String phoneNumber);

    void onStatusCredentialResponse(Status status, CallbackValue credential);

    void onCancelled();

    void onIdpResponse(f1_2 response);

    void onMultiFactorResponse(h1_2 response);
}
