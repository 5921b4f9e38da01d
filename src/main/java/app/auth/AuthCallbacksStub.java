/*
 * Receives callbacks from the remote auth service over Binder. Each incoming transaction code
 * selects one callback method, and its arguments are read from the parcel in the order the sender
 * wrote them. Subclasses supply the callback bodies, and this class only unmarshals and
 * dispatches. Codes 1 through 15 are handled.
 */
package app.auth;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.TokenResponse;
import com.google.android.gms.internal.firebase_auth.AccountInfo;
import com.google.android.gms.internal.firebase_auth.GetTokenResponse;
import com.google.android.gms.internal.firebase_auth.ParcelHelper;
import com.google.android.gms.internal.firebase_auth.UserResponse;

public abstract class AuthCallbacksStub extends com.google.android.gms.internal.firebase_auth.BaseStub implements AuthCallbacks {
    public AuthCallbacksStub() {
        // The descriptor string names the callback interface and must equal the one the sending
        // side uses for these transactions.
        super("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
    }

    // Dispatches an incoming binder transaction to the matching callback; returns false for unknown codes.
    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                onCreateResponse(ParcelHelper.readTypedObject(parcel, GetTokenResponse.CREATOR));
                break;
            case 2:
                // Two typed objects are read back to back, GetTokenResponse and then AccountInfo,
                // so the sender must write them in that order or the parcel is misread.
                onCreateResponseWithCredential(ParcelHelper.readTypedObject(parcel, GetTokenResponse.CREATOR), ParcelHelper.readTypedObject(parcel, AccountInfo.CREATOR));
                break;
            case 3:
                onTokenResponse(ParcelHelper.readTypedObject(parcel, TokenResponse.CREATOR));
                break;
            case 4:
                onUserResponse(ParcelHelper.readTypedObject(parcel, UserResponse.CREATOR));
                break;
            case 5:
                onStatusResponse(ParcelHelper.readTypedObject(parcel, Status.CREATOR));
                break;
            case 6:
                // Codes 6, 7 and 13 carry no payload, so nothing is read from the parcel for them.
                onDone();
                break;
            case 7:
                onComplete();
                break;
            case 8:
                // Codes 8, 9 and 11 carry a single plain string rather than a typed object.
                onUserIdResponse(parcel.readString());
                break;
            case 9:
                onEmailResponse(parcel.readString());
                break;
            case 10:
                // Cases 10 and 12 read auth.CallbackValue, not a firebase_auth type like the other cases.
                onCredentialResponse(ParcelHelper.readTypedObject(parcel, auth.CallbackValue.CREATOR));
                break;
            case 11:
                onPhoneResponse(parcel.readString());
                break;
            case 12:
                // Status is read before the credential value, so the sender must write them in
                // that order.
                onStatusCredentialResponse(ParcelHelper.readTypedObject(parcel, Status.CREATOR), ParcelHelper.readTypedObject(parcel, auth.CallbackValue.CREATOR));
                break;
            case 13:
                onCancelled();
                break;
            case 14:
                onIdpResponse(ParcelHelper.readTypedObject(parcel, com.google.android.gms.internal.firebase_auth.IdpResponse.CREATOR));
                break;
            case 15:
                onMultiFactorResponse(ParcelHelper.readTypedObject(parcel, com.google.android.gms.internal.firebase_auth.MultiFactorResponse.CREATOR));
                break;
            default:
                return false;
        }
        // Reached only after one of the fifteen listed cases has dispatched, even if that callback
        // does nothing.
        return true;
    }
}
