// Stand-in for the Firebase Auth service of Google Play services: a Binder in this process that keeps its accounts
// in memory (a test or the start adds them; nothing signs in by itself), reads each request the tree's
// FirebaseAuthServiceProxy sends and answers through the IFirebaseAuthCallbacks binder it carries: the token and the
// account (code 2), or a failed status (code 5) when no account matches.
package com.google.firebase.auth.api.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.EmailLinkRequest;
import com.google.android.gms.internal.firebase_auth.VerifyAssertionRequest;
import com.google.android.gms.internal.firebase_auth.PhoneCredentialRequest;
import com.google.android.gms.internal.firebase_auth.AccountInfo;
import com.google.android.gms.internal.firebase_auth.GetTokenResponse;
import com.google.android.gms.internal.firebase_auth.ParcelHelper;
import com.google.android.gms.internal.firebase_auth.CredentialRequest;
import com.google.android.gms.internal.firebase_auth.EmailPasswordRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import auth.CallbackValue;
import auth.EmailCredential;

public class LocalFirebaseAuthService extends Binder {
    public static final String DESCRIPTOR = "com.google.firebase.auth.api.internal.IFirebaseAuthService";
    private static final String CALLBACKS = "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks";
    /** ERROR_USER_NOT_FOUND: no account matches the credential. */
    public static final int USER_NOT_FOUND = 17011;

    private final Map<String, AccountInfo> accounts = new HashMap<>();

    /**
     * Adds an account that signs in with the given secret: the ID token (or access token) for an identity
     * provider, "email:password" for "password", "email:link" for "emailLink", "session:code" for "phone".
     */
    public void addAccount(String providerId, String secret, String uid, String email, String displayName) {
        accounts.put(providerId + "\n" + secret, new AccountInfo(uid, email, displayName, providerId));
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        String key;
        switch (code) {
            case 108: {
                EmailPasswordRequest request = ParcelHelper.readTypedObject(data, EmailPasswordRequest.CREATOR);
                key = "password\n" + request.getEmail() + ":" + request.getPassword();
                break;
            }
            case 8:
                key = "password\n" + data.readString() + ":" + data.readString();
                break;
            case 103:
                key = assertionKey(ParcelHelper.readTypedObject(data, CredentialRequest.CREATOR).getRequest());
                break;
            case 3:
                key = assertionKey(ParcelHelper.readTypedObject(data, VerifyAssertionRequest.CREATOR));
                break;
            case 129:
                key = emailKey(ParcelHelper.readTypedObject(data, EmailLinkRequest.CREATOR).getCredential());
                break;
            case 29:
                key = emailKey(ParcelHelper.readTypedObject(data, EmailCredential.CREATOR));
                break;
            case 123:
                key = phoneKey(ParcelHelper.readTypedObject(data, PhoneCredentialRequest.CREATOR).getCredential());
                break;
            case 23:
                key = phoneKey(ParcelHelper.readTypedObject(data, CallbackValue.CREATOR));
                break;
            default:
                return false;
        }
        IBinder callbacks = data.readStrongBinder();
        reply.writeNoException();
        answer(callbacks, accounts.get(key));
        return true;
    }

    private static String assertionKey(VerifyAssertionRequest request) {
        return request.getProviderId() + "\n" + (request.getIdToken() != null ? request.getIdToken() : request.getAccessToken());
    }

    private static String emailKey(EmailCredential credential) {
        return credential.getLink() != null
                ? "emailLink\n" + credential.getEmail() + ":" + credential.getLink()
                : "password\n" + credential.getEmail() + ":" + credential.getPassword();
    }

    private static String phoneKey(CallbackValue credential) {
        return "phone\n" + credential.getSessionInfo() + ":" + credential.getSmsCode();
    }

    private static void answer(IBinder callbacks, AccountInfo account) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(CALLBACKS);
            if (account == null) {
                ParcelHelper.writeTypedObject(parcel, new Status(USER_NOT_FOUND, "There is no user record corresponding to this identifier."));
                callbacks.transact(5, parcel, null, IBinder.FLAG_ONEWAY);
            } else {
                ParcelHelper.writeTypedObject(parcel, new GetTokenResponse(UUID.randomUUID().toString(), idToken(account)));
                ParcelHelper.writeTypedObject(parcel, account);
                callbacks.transact(2, parcel, null, IBinder.FLAG_ONEWAY);
            }
        } finally {
            parcel.recycle();
        }
    }

    /** An unsigned JWT for the account, valid for an hour. */
    private static String idToken(AccountInfo account) {
        try {
            long now = System.currentTimeMillis() / 1000;
            JSONObject claims = new JSONObject()
                    .put("sub", account.getLocalId()).put("user_id", account.getLocalId())
                    .put("email", account.getEmail()).put("name", account.getDisplayName())
                    .put("iat", now).put("exp", now + 3600)
                    .put("firebase", new JSONObject().put("sign_in_provider", account.getProviderId()));
            // Firebase Auth signs its ID tokens with RS256. These carry "alg":"none" and an empty
            // signature, so only code that skips signature checks accepts them.
            return encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
