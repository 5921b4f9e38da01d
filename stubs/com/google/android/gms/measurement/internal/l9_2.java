// Stand-in for play-services-measurement's AppMetadata (not served): its fields as strings.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class l9_2 implements Parcelable {
    public static final Parcelable.Creator<l9_2> CREATOR = new Parcelable.Creator<l9_2>() {
        @Override
        public l9_2 createFromParcel(Parcel parcel) { return new l9_2(parcel.createStringArray()); }

        @Override
        public l9_2[] newArray(int size) { return new l9_2[size]; }
    };

    public final String[] values;

    public l9_2(String... values) {
        this.values = values;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) { parcel.writeStringArray(values); }
}
