/*
 * Rebuilds an IdpCredential from a safe-parcel by walking field headers up to the object end
 * recorded in its header. Ids 1 to 3, 5 and 6 are read as strings: provider id, id token, access
 * token, pending token and secret. Id 4 is decoded as a nested VerifyAssertionRequest. Unknown ids
 * are skipped, and missing ones stay null, which the constructor accepts without checks.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.firebase_auth.VerifyAssertionRequest;

public final class IdpCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String providerId = null;
        String idToken = null;
        String accessToken = null;
        VerifyAssertionRequest webSignInCredential = null;
        String pendingToken = null;
        String secret = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    providerId = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    idToken = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    accessToken = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    // Hands decoding to VerifyAssertionRequest.CREATOR, so the nested object's
                    // format is set by that class.
                    webSignInCredential = SafeParcelReader.createParcelable(parcel, header, VerifyAssertionRequest.CREATOR);
                    break;
                case 5:
                    pendingToken = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    secret = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // The credential is built only after the read position matches the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IdpCredential(providerId, idToken, accessToken, webSignInCredential, pendingToken, secret);
    }

    @Override
    public final Object[] newArray(int n) {
        return new IdpCredential[n];
    }
}
