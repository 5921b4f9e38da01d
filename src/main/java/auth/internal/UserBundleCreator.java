/*
 * Reads a ParcelableUserBundle that nests other parcelables. Field 1 is a typed list of
 * PhoneMultiFactorInfo, 2 a ProviderUserInfo, 3 an app name, 4 an IdpCredential and 5 a
 * FirebaseUserImpl, and each nested object is rebuilt by its own type's CREATOR. Fields may come
 * in any order, and any that is absent stays null when the constructor is called.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.PhoneMultiFactorInfo;

import java.util.List;

import auth.IdpCredential;

/**
 * A creator for {@link ParcelableUserBundle}, reading ids 1 to 5.
 */
public final class UserBundleCreator implements Parcelable.Creator<ParcelableUserBundle> {
    @Override
    public ParcelableUserBundle createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        List<PhoneMultiFactorInfo> userInfos = null;
        ProviderUserInfo profile = null;
        String appName = null;
        IdpCredential credential = null;
        FirebaseUserImpl user = null;
        // The loop runs until the position reaches the end found in the object header; each pass
        // reads one field header, which carries the id and the size.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    userInfos = SafeParcelReader.createTypedList(parcel, header, PhoneMultiFactorInfo.CREATOR);
                    break;
                case 2:
                    profile = SafeParcelReader.createParcelable(parcel, header, ProviderUserInfo.CREATOR);
                    break;
                case 3:
                    appName = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    credential = SafeParcelReader.createParcelable(parcel, header, IdpCredential.CREATOR);
                    break;
                case 5:
                    user = SafeParcelReader.createParcelable(parcel, header, FirebaseUserImpl.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by the size in their header, so a parcel with extra
                    // fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws unless reading ended exactly at the bundle's recorded end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ParcelableUserBundle(userInfos, profile, appName, credential, user);
    }

    @Override
    public ParcelableUserBundle[] newArray(int size) {
        return new ParcelableUserBundle[size];
    }
}
