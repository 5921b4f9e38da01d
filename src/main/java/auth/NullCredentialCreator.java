/*
 * Reads a NullCredential from a safe-parcel. The object header fixes the end offset, each field
 * before it is passed over, and a fresh NullCredential is returned.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class NullCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // No fields are read; every field in the parcel is skipped.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // The returned id is unused; only the header itself is passed to the skip.
            SafeParcelReader.getFieldId(header);
            SafeParcelReader.skipUnknownField(parcel, header);
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new NullCredential();
    }

    @Override
    public final Object[] newArray(int n) {
        return new NullCredential[n];
    }
}
