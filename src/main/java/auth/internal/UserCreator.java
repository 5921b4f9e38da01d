/*
 * Rebuilds a FirebaseUserImpl from a safe-parcel by reading fields 1 to 12, in any order, into
 * locals and passing them to the package-private constructor. The field ids mirror
 * FirebaseUserImpl.writeToParcel, so a change on one side needs the same change on the other.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.firebase_auth.GetTokenResponse;

import java.util.ArrayList;

/**
 * A creator for {@link FirebaseUserImpl}.
 */
public final class UserCreator implements Parcelable.Creator<FirebaseUserImpl> {

    @Override
    public final FirebaseUserImpl createFromParcel(final Parcel parcel) {
        // end is the absolute position where this object's data stops; the loop reads headers
        // until it reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        GetTokenResponse response = null;
        UserInfoImpl primaryProvider = null;
        String appName = null;
        String userClassName = null;
        ArrayList<UserInfoImpl> providers = null;
        ArrayList<String> providerIds = null;
        String version = null;
        // A missing field 8 leaves the anonymous flag null, so isAnonymous computes it on first
        // use.
        Boolean anonymousCache = null;
        UserMetadata metadata = null;
        auth.IdpCredential credential = null;
        MfaInfoList mfaInfo = null;
        // Field 10 defaults to false when absent; every other field defaults to null.
        boolean mustRefresh = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Each header carries a field id and a size, so fields may arrive in any order and
            // unknown ids can be skipped.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    response = SafeParcelReader.createParcelable(parcel, header, GetTokenResponse.CREATOR);
                    break;
                case 2:
                    primaryProvider = SafeParcelReader.createParcelable(parcel, header, UserInfoImpl.CREATOR);
                    break;
                case 3:
                    appName = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    userClassName = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    // The providers list and primaryProvider are read separately, so the restored
                    // primary is its own object rather than an element of this list.
                    providers = SafeParcelReader.createTypedList(parcel, header, UserInfoImpl.CREATOR);
                    break;
                case 6:
                    providerIds = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 7:
                    version = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    anonymousCache = SafeParcelReader.readBooleanObject(parcel, header);
                    break;
                case 9:
                    metadata = SafeParcelReader.createParcelable(parcel, header, UserMetadata.CREATOR);
                    break;
                case 10:
                    mustRefresh = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    credential = SafeParcelReader.createParcelable(parcel, header, auth.IdpCredential.CREATOR);
                    break;
                case 12:
                    mfaInfo = SafeParcelReader.createParcelable(parcel, header, MfaInfoList.CREATOR);
                    break;
                default:
                    // Lets parcels with extra field ids still decode.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails if reading did not stop exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The values go in as read; providerIds and the primary provider are not recomputed from
        // the providers list.
        return new FirebaseUserImpl(response, primaryProvider, appName, userClassName, providers, providerIds, version, anonymousCache,
                metadata, mustRefresh, credential, mfaInfo);
    }

    @Override
    public final FirebaseUserImpl[] newArray(final int size) {
        return new FirebaseUserImpl[size];
    }
}
