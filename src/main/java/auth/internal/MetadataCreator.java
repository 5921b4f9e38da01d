/*
 * Rebuilds UserMetadata from a safe-parcel, reading field 1 as the last sign-in time and field 2
 * as the creation time, to match UserMetadata.writeToParcel.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * A creator for {@link UserMetadata}.
 */
public final class MetadataCreator implements Parcelable.Creator<UserMetadata> {

    @Override
    public final UserMetadata createFromParcel(final Parcel parcel) {
        int l = SafeParcelReader.validateObjectHeader(parcel);
        // A field absent from the parcel stays 0.
        long lastSignInMillis = 0, creationMillis = 0L;

        while (parcel.dataPosition() < l) {
            final int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    lastSignInMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 2:
                    creationMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    // Unknown field ids are skipped, so parcels with extra fields still decode.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Fails if the read position does not land exactly on the object's end.
        SafeParcelReader.ensureAtEnd(parcel, l);
        return new UserMetadata(lastSignInMillis, creationMillis);
    }

    @Override
    public final UserMetadata[] newArray(final int size) {
        return new UserMetadata[size];
    }
}
