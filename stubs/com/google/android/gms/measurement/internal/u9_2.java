// Stand-in for play-services-measurement's ConditionalUserPropertyParcel (not served): its fields as strings.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class u9_2 implements Parcelable {
    public static final Parcelable.Creator<u9_2> CREATOR = new Parcelable.Creator<u9_2>() {
        @Override
        public u9_2 createFromParcel(Parcel parcel) { return new u9_2(parcel.createStringArray()); }

        @Override
        public u9_2[] newArray(int size) { return new u9_2[size]; }
    };

    public final String[] values;

    public u9_2(String... values) {
        this.values = values;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) { parcel.writeStringArray(values); }
}
