/*
 * Declares the remote auth operations. Each method returns nothing and delivers its outcome later
 * through its AuthCallbacks argument, which comes last in every method. The eight deprecated
 * methods take strings or bare credentials, and the eight others each take a single request
 * object. FirebaseAuthServiceProxy implements every method by packing these arguments into a
 * Binder transaction.
 */
package app.auth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.firebase_auth.VerifyAssertionRequest;

public interface FirebaseAuthService extends IInterface {
    @Deprecated
    void createUserWithEmailAndPassword(String email, String password, String extra, AuthCallbacks authCallback) throws RemoteException;

    void getAccountInfo(com.google.android.gms.internal.firebase_auth.GetAccountInfoRequest request, AuthCallbacks authCallback) throws RemoteException;

    /**
     * ReauthenticateWithCredentialTask calls this in its reauthenticating branch with the
     * VerifyAssertionRequest unwrapped from its CredentialRequest.
     */
    @Deprecated
    void linkWithGetTokenResponse(VerifyAssertionRequest response, AuthCallbacks authCallback) throws RemoteException;

    @Deprecated
    void linkWithTokenCredential(String token, VerifyAssertionRequest response, AuthCallbacks authCallback) throws RemoteException;

    /**
     * LinkEmailCredentialTask and ReauthenticateWithEmailLinkTask call this when reauthenticating,
     * passing the credential taken back out of an EmailLinkRequest.
     */
    @Deprecated
    void reauthenticateWithEmailLink(auth.EmailCredential credential, AuthCallbacks authCallback) throws RemoteException;

    @Deprecated
    void reauthenticateWithEmailPassword(String email, String password, AuthCallbacks authCallback) throws RemoteException;

    @Deprecated
    void reauthenticateWithPhone(auth.CallbackValue credential, AuthCallbacks authCallback) throws RemoteException;

    /**
     * ReauthenticateWithPhoneTask calls this when not reauthenticating. Its reauthenticating
     * branch uses the deprecated reauthenticateWithPhone with the bare credential instead.
     */
    void reauthenticateWithPhoneCredential(com.google.android.gms.internal.firebase_auth.PhoneCredentialRequest request, AuthCallbacks authCallback) throws RemoteException;

    @Deprecated
    void signInWithCustomToken(String token, AuthCallbacks authCallback) throws RemoteException;

    void signInWithEmailPassword(com.google.android.gms.internal.firebase_auth.EmailPasswordRequest request, AuthCallbacks authCallback) throws RemoteException;

    void signInWithIdpCredential(com.google.android.gms.internal.firebase_auth.SignInWithIdpRequest request, AuthCallbacks authCallback) throws RemoteException;

    @Deprecated
    void signInWithTokenCredential(String token, auth.CallbackValue credential, AuthCallbacks authCallback) throws RemoteException;

    void verifyAssertion(com.google.android.gms.internal.firebase_auth.VerifyAssertionRequestWrapper request, AuthCallbacks authCallback) throws RemoteException;

    void reauthenticateWithCredential(com.google.android.gms.internal.firebase_auth.CredentialRequest request, AuthCallbacks authCallback) throws RemoteException;

    void signInWithEmailLink(com.google.android.gms.internal.firebase_auth.EmailLinkRequest request, AuthCallbacks authCallback) throws RemoteException;

    void signInWithPhoneNumber(com.google.android.gms.internal.firebase_auth.SendVerificationCodeRequest request, AuthCallbacks authCallback) throws RemoteException;
}
