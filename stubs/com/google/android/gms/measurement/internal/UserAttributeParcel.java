// Stand-in for play-services-measurement's UserAttributeParcel (not served): a user property and its value.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserAttributeParcel implements Parcelable {
    public static final Parcelable.Creator<UserAttributeParcel> CREATOR = new Parcelable.Creator<UserAttributeParcel>() {
        @Override
        public UserAttributeParcel createFromParcel(Parcel parcel) {
            return new UserAttributeParcel(parcel.readString(), parcel.readValue(UserAttributeParcel.class.getClassLoader()), parcel.readString(), parcel.readLong());
        }

        @Override
        public UserAttributeParcel[] newArray(int size) { return new UserAttributeParcel[size]; }
    };

    public final String name;
    public final Object value;
    public final String origin;
    public final long time;

    public UserAttributeParcel(String name, Object value, String origin, long time) {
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
