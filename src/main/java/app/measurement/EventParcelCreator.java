/*
 * Rebuilds an EventParcel from a SafeParcel-encoded Parcel. It reads fields by id, in any order,
 * until the object's end position, and it also creates typed arrays for Parcelable support.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.EventParams;
import com.google.android.gms.measurement.internal.EventParcel;

public final class EventParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        EventParams params = null;
        String name = null;
        String origin = null;
        long time = 0;
        // The returned value is the end position of this object's data, and the loop reads fields
        // only up to that position.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                // Field ids are 2 for name, 3 for params, 4 for origin and 5 for time. Any field
                // that is absent stays null, or 0 for time.
                case 5:
                    time = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 2:
                    name = SafeParcelReader.createString(parcel, header);
                    continue;
                case 3:
                    params = SafeParcelReader.createParcelable(parcel, header, EventParams.CREATOR);
                    continue;
                case 4:
                    origin = SafeParcelReader.createString(parcel, header);
                    continue;
                default:
                    // Unknown ids are skipped over, so data that carries extra fields can still be
                    // read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Throws if reading did not stop exactly at the end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new EventParcel(name, params, origin, time);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EventParcel[i];
    }
}
