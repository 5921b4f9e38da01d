/*
 * Rebuilds a ProviderUserInfo from the parcel: field 1 is the name, 2 the provider id and 3 a
 * typed list of PhoneMultiFactorInfo, read in whatever order they appear. Any field missing from
 * the parcel reaches the constructor as null.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.PhoneMultiFactorInfo;

import java.util.List;

/**
 * A creator for {@link ProviderUserInfo}, reading ids 1 to 3.
 */
public final class ProviderUserInfoCreator implements Parcelable.Creator<ProviderUserInfo> {
    @Override
    public ProviderUserInfo createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        String providerId = null;
        List<PhoneMultiFactorInfo> userInfos = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    providerId = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    userInfos = SafeParcelReader.createTypedList(parcel, header, PhoneMultiFactorInfo.CREATOR);
                    break;
                default:
                    // Fields with other ids are skipped by the size in their header, so a parcel
                    // with extra fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading stopped anywhere other than the object's recorded end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ProviderUserInfo(name, providerId, userInfos);
    }

    @Override
    public ProviderUserInfo[] newArray(int size) {
        return new ProviderUserInfo[size];
    }
}
