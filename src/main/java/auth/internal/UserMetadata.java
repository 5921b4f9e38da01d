/*
 * Holds a user's last sign-in and creation times as longs and converts them to and from JSON and a
 * two-field safe-parcel. MetadataCreator reads back what writeToParcel writes.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class UserMetadata implements auth.AdditionalUserInfoMarker {

    public static final Parcelable.Creator<UserMetadata> CREATOR =
            new MetadataCreator();

    private long lastSignInMillis;
    private long creationMillis;

    public static UserMetadata
    fromJson(final JSONObject object) {
        // A null object yields null rather than metadata with zero times.
        if (object == null) {
            return null;
        }

        try {
            // Both keys must be present and numeric; if getLong fails for either one, the
            // exception is swallowed and null is returned.
            final long lastSignInMillis =
                    object.getLong("lastSignInTimestamp");
            final long creationMillis =
                    object.getLong("creationTimestamp");

            return new UserMetadata(lastSignInMillis, creationMillis);
        } catch (final JSONException ignored) {
        }

        return null;
    }

    public UserMetadata(final long lastSignInMillis,
                        final long creationMillis) {
        this.lastSignInMillis = lastSignInMillis;
        this.creationMillis = creationMillis;
    }

    public final long
    getCreationMillis() {
        return creationMillis;
    }

    public final long
    getLastSignInMillis() {
        return lastSignInMillis;
    }

    public final JSONObject
    toJson() {
        final JSONObject object = new JSONObject();
        // The keys are non-null literals, so put does not fail here; the catch exists only because
        // JSONException is a checked exception.
        try {
            object.put("lastSignInTimestamp", lastSignInMillis);
            object.put("creationTimestamp", creationMillis);
        } catch (final JSONException ignored) {
        }
        return object;
    }

    @Override
    public final void
    writeToParcel(final Parcel parcel, final int flags) {
        final int l = SafeParcelWriter.beginObjectHeader(parcel);

        // Field ids 1 and 2 must match the cases read in MetadataCreator.
        SafeParcelWriter.writeLong(parcel, 1, this.getLastSignInMillis());
        SafeParcelWriter.writeLong(parcel, 2, this.getCreationMillis());
        SafeParcelWriter.finishObjectHeader(parcel, l);
    }

    @Override
    public final int
    describeContents() {
        return 0;
    }

}
