// Stand-in for play-services-measurement's AppMetadata (not served): its fields as strings.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Written as a bare string array, not as the real class's SafeParcel of typed fields.
 */
public final class AppMetadata implements Parcelable {
    public static final Parcelable.Creator<AppMetadata> CREATOR = new Parcelable.Creator<AppMetadata>() {
        @Override
        public AppMetadata createFromParcel(Parcel parcel) { return new AppMetadata(parcel.createStringArray()); }

        @Override
        public AppMetadata[] newArray(int size) { return new AppMetadata[size]; }
    };

    public final String[] values;

    public AppMetadata(String... values) {
        this.values = values;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) { parcel.writeStringArray(values); }
}
