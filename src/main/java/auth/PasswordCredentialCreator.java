/*
 * Rebuilds a PasswordCredential from a safe-parcel. Field 1 is read as the email and field 2 as
 * the password, and any other id is skipped until the end offset from the object header. Either
 * string stays null if its field is absent, and both are then handed to the PasswordCredential
 * constructor.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PasswordCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String email = null;
        String password = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    email = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    password = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PasswordCredential(email, password);
    }

    @Override
    public final Object[] newArray(int n) {
        return new PasswordCredential[n];
    }
}
