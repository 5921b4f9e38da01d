/*
 * Sends auth requests to the remote service. Each method takes a parcel from
 * obtainAndWriteInterfaceToken, writes its arguments in declaration order, appends the callbacks
 * and sends the parcel under a fixed transaction code. The receiving service must read the values
 * in the same order, so reordering writes or changing a code breaks the match. The deprecated
 * methods use codes from 1 to 29, and the request-object methods use codes from 101 to 129.
 */
package app.auth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.firebase_auth.VerifyAssertionRequest;
import com.google.android.gms.internal.firebase_auth.ParcelHelper;
import com.google.android.gms.internal.firebase_auth.BaseProxy;

public final class FirebaseAuthServiceProxy extends BaseProxy implements FirebaseAuthService {
    FirebaseAuthServiceProxy(IBinder iBinder) {
        // The descriptor string identifies the service interface and must equal the one the remote
        // service declares.
        super(iBinder, "com.google.firebase.auth.api.internal.IFirebaseAuthService");
    }

    @Override
    public final void signInWithEmailPassword(com.google.android.gms.internal.firebase_auth.EmailPasswordRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeTypedObject(parcel, request);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        // Code 108 carries the whole EmailPasswordRequest, extra included. Code 8 sends only the
        // email and password as separate strings.
        transactAndReadException(108, parcel);
    }

    @Override
    public final void signInWithTokenCredential(String token, auth.CallbackValue phoneAuthCredential, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeString(token);
        ParcelHelper.writeTypedObject(parcel, phoneAuthCredential);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        // Code 24 takes a token string, then the credential as a typed object, then the callbacks.
        transactAndReadException(24, parcel);
    }

    @Override
    public final void reauthenticateWithEmailLink(auth.EmailCredential credential, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeTypedObject(parcel, credential);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        // Code 29 carries the bare EmailCredential, while code 129 sends the EmailLinkRequest
        // wrapper around one.
        transactAndReadException(29, parcel);
    }

    @Override
    public final void verifyAssertion(com.google.android.gms.internal.firebase_auth.VerifyAssertionRequestWrapper request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeTypedObject(parcel, request);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        // Code 124 carries a VerifyAssertionRequestWrapper, unlike codes 3 and 12, which send a
        // VerifyAssertionRequest directly.
        transactAndReadException(124, parcel);
    }

    @Override
    public final void signInWithEmailLink(com.google.android.gms.internal.firebase_auth.EmailLinkRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeTypedObject(parcel, request);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        transactAndReadException(129, parcel);
    }

    @Override
    public final void createUserWithEmailAndPassword(String email, String password, String extra, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeString(email);
        parcel.writeString(password);
        parcel.writeString(extra);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        // Code 11 sends three consecutive strings, email, password and extra, with no typed
        // object.
        transactAndReadException(11, parcel);
    }

    @Override
    public final void signInWithCustomToken(String token, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeString(token);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        // Code 1 has the smallest payload, a single token string followed by the callbacks.
        transactAndReadException(1, parcel);
    }

    @Override
    public final void signInWithIdpCredential(com.google.android.gms.internal.firebase_auth.SignInWithIdpRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeTypedObject(parcel, request);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        // Code 112 carries a SignInWithIdpRequest as its only argument before the callbacks.
        transactAndReadException(112, parcel);
    }

    @Override
    public final void reauthenticateWithPhoneCredential(com.google.android.gms.internal.firebase_auth.PhoneCredentialRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeTypedObject(parcel, request);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        // Code 123 sends the PhoneCredentialRequest with its tenant, while code 23 sends only the
        // bare phone credential.
        transactAndReadException(123, parcel);
    }

    @Override
    public final void reauthenticateWithEmailPassword(String email, String password, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeString(email);
        parcel.writeString(password);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        // The two strings go separately under code 8, and the caller has already taken them out of
        // an EmailPasswordRequest.
        transactAndReadException(8, parcel);
    }

    @Override
    public final void reauthenticateWithPhone(auth.CallbackValue phoneAuthCredential, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeTypedObject(parcel, phoneAuthCredential);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        transactAndReadException(23, parcel);
    }

    @Override
    public final void getAccountInfo(com.google.android.gms.internal.firebase_auth.GetAccountInfoRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeTypedObject(parcel, request);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        // Code 101 carries a GetAccountInfoRequest and nothing else before the callbacks.
        transactAndReadException(101, parcel);
    }

    @Override
    public final void signInWithPhoneNumber(com.google.android.gms.internal.firebase_auth.SendVerificationCodeRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeTypedObject(parcel, request);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        // Code 111 carries a SendVerificationCodeRequest.
        transactAndReadException(111, parcel);
    }

    @Override
    public final void linkWithGetTokenResponse(VerifyAssertionRequest response, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeTypedObject(parcel, response);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        // Code 3 sends the VerifyAssertionRequest on its own, while code 12 puts a token string in
        // front of it.
        transactAndReadException(3, parcel);
    }

    @Override
    public final void linkWithTokenCredential(String token, VerifyAssertionRequest response, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // Same string-then-object layout as code 24, but with an VerifyAssertionRequest in place of the phone
        // credential.
        parcel.writeString(token);
        ParcelHelper.writeTypedObject(parcel, response);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        transactAndReadException(12, parcel);
    }

    @Override
    public final void reauthenticateWithCredential(com.google.android.gms.internal.firebase_auth.CredentialRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeTypedObject(parcel, request);
        ParcelHelper.writeStrongInterface(parcel, callbacks);
        // Code 103 wraps the VerifyAssertionRequest in a CredentialRequest, the form
        // ReauthenticateWithCredentialTask sends when not reauthenticating.
        transactAndReadException(103, parcel);
    }
}
