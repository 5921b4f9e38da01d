/*
 * A parcelable UserProfile whose four strings travel as separate fields. The reader assigns values
 * purely by field id, so writeToParcel and CREATOR must keep the same id for each string. CREATOR
 * gathers the strings into an array indexed by id minus one and passes it to the constructor, so a
 * missing field arrives as null.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import auth.UserProfile;

/**
 * One provider entry of a user: uid, provider id, display name and e-mail (ids 1 to 4).
 */
public final class UserInfoImpl extends AbstractSafeParcelable implements UserProfile {
    public static final Parcelable.Creator<UserInfoImpl> CREATOR = new Parcelable.Creator<UserInfoImpl>() {
        @Override
        public UserInfoImpl createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // Slot i holds the string of field id i + 1, and slots that are never filled stay
            // null.
            String[] fields = new String[4];
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                int id = SafeParcelReader.getFieldId(header);
                if (id >= 1 && id <= 4) {
                    // For example, a header with id 3 stores into fields[2], the display name; a
                    // repeated id keeps the last value read.
                    fields[id - 1] = SafeParcelReader.createString(parcel, header);
                } else {
                    // Ids below 1 or above 4 are skipped, which also keeps the array index in
                    // range.
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new UserInfoImpl(fields[0], fields[1], fields[2], fields[3]);
        }

        @Override
        public UserInfoImpl[] newArray(int size) {
            return new UserInfoImpl[size];
        }
    };

    private final String uid;
    private final String providerId;
    @Nullable
    private final String displayName;
    @Nullable
    private final String email;

    public UserInfoImpl(String uid, String providerId, @Nullable String displayName, @Nullable String email) {
        this.uid = uid;
        this.providerId = providerId;
        this.displayName = displayName;
        this.email = email;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Nullable
    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, uid, false);
        SafeParcelWriter.writeString(parcel, 2, providerId, false);
        // Display name and e-mail may be null; with writeNull false they are left out of the
        // parcel, and the reader's null slots restore them.
        SafeParcelWriter.writeString(parcel, 3, displayName, false);
        SafeParcelWriter.writeString(parcel, 4, email, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
