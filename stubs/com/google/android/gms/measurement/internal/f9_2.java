// Stand-in for play-services-measurement's UserAttributeParcel (not served): a user property and its value.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class f9_2 implements Parcelable {
    public static final Parcelable.Creator<f9_2> CREATOR = new Parcelable.Creator<f9_2>() {
        @Override
        public f9_2 createFromParcel(Parcel parcel) {
            return new f9_2(parcel.readString(), parcel.readValue(f9_2.class.getClassLoader()), parcel.readString(), parcel.readLong());
        }

        @Override
        public f9_2[] newArray(int size) { return new f9_2[size]; }
    };

    public final String name;
    public final Object value;
    public final String origin;
    public final long time;

    public f9_2(String name, Object value, String origin, long time) {
        this.name = name;
        this.value = value;
        this.origin = origin;
        this.time = time;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeValue(value);
        parcel.writeString(origin);
        parcel.writeLong(time);
    }
}
