package app.auth;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.j1_2;
import com.google.android.gms.internal.firebase_auth.l1_2;
import com.google.android.gms.internal.firebase_auth.m1_2;
import com.google.android.gms.internal.firebase_auth.u0_2;
import com.google.android.gms.internal.firebase_auth.v1_2;

/**
 * Receiving end of the callback binder. The descriptor must match the one the calling side uses,
 * or transactions will not be routed to this stub.
 */
public abstract class AuthCallbacksStub extends com.google.android.gms.internal.firebase_auth.a_2 implements AuthCallbacks {
    public AuthCallbacksStub() {
        super("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
    }

    // Dispatches an incoming binder transaction to the matching callback; returns false for unknown codes.
    @Override
    protected final boolean A(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Each case reads its arguments in the order the sender wrote them. The two-argument cases
        // (2 and 12) must keep that read order.
        switch (code) {
            case 1:
                onCreateResponse(u0_2.a(parcel, m1_2.CREATOR));
                break;
            case 2:
                onCreateResponseWithCredential(u0_2.a(parcel, m1_2.CREATOR), u0_2.a(parcel, l1_2.CREATOR));
                break;
            case 3:
                onTokenResponse(u0_2.a(parcel, j1_2.CREATOR));
                break;
            case 4:
                onUserResponse(u0_2.a(parcel, v1_2.CREATOR));
                break;
            case 5:
                onStatusResponse(u0_2.a(parcel, Status.CREATOR));
                break;
            case 6:
                onDone();
                break;
            case 7:
                onComplete();
                break;
            case 8:
                onUserIdResponse(parcel.readString());
                break;
            case 9:
                onEmailResponse(parcel.readString());
                break;
            case 10:
                // Cases 10 and 12 read auth.CallbackValue, not a firebase_auth type like the other cases.
                onCredentialResponse(u0_2.a(parcel, auth.CallbackValue.CREATOR));
                break;
            case 11:
                onPhoneResponse(parcel.readString());
                break;
            case 12:
                onStatusCredentialResponse(u0_2.a(parcel, Status.CREATOR), u0_2.a(parcel, auth.CallbackValue.CREATOR));
                break;
            case 13:
                onCancelled();
                break;
            case 14:
                onIdpResponse(u0_2.a(parcel, com.google.android.gms.internal.firebase_auth.f1_2.CREATOR));
                break;
            case 15:
                onMultiFactorResponse(u0_2.a(parcel, com.google.android.gms.internal.firebase_auth.h1_2.CREATOR));
                break;
            default:
                return false;
        }
        return true;
    }
}
