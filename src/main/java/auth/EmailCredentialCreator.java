/*
 * Rebuilds an EmailCredential from a safe-parcel. It reads the object header to learn where the
 * object ends, then loops over field headers. Fields 1 to 4 are stored as email, password, link
 * and tenant id, and field 5 as the linking flag. Unknown field ids are skipped, so a parcel
 * carrying extra fields still reads. Any field that is absent keeps null, or false for the flag.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EmailCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String email = null;
        String password = null;
        String link = null;
        String tenantId = null;
        boolean forLinking = false;
        // Fields may arrive in any order; if an id repeats, the later value overwrites the earlier
        // one.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    email = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    password = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    link = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    tenantId = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    forLinking = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Confirms that reading stopped at the end offset from the header before the credential is
        // built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new EmailCredential(email, password, link, tenantId, forLinking);
    }

    @Override
    public final Object[] newArray(int n) {
        return new EmailCredential[n];
    }
}
