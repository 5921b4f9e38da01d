package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PasswordCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.x(parcel);
        String email = null;
        String password = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.q(parcel);
            // Field 1 is email and field 2 is password, and any other number takes the default
            // branch.
            switch (SafeParcelReader.k(header)) {
                case 1:
                    email = SafeParcelReader.e(parcel, header);
                    break;
                case 2:
                    password = SafeParcelReader.e(parcel, header);
                    break;
                default:
                    SafeParcelReader.w(parcel, header);
                    break;
            }
        }
        SafeParcelReader.j(parcel, end);
        // Absent fields reach the constructor as null.
        return new PasswordCredential(email, password);
    }

    @Override
    public final Object[] newArray(int n) {
        return new PasswordCredential[n];
    }
}
