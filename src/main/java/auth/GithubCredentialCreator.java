/*
 * Reads a GithubCredential back from a safe-parcel. It scans field headers up to the object's end,
 * keeps field 1 as the access token and skips every other id.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GithubCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String accessToken = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                accessToken = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // If field 1 was absent, the token is null and the constructor's non-empty check rejects
        // it.
        return new GithubCredential(accessToken);
    }

    @Override
    public final Object[] newArray(int n) {
        return new GithubCredential[n];
    }
}
