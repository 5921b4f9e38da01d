// Stand-in for play-services-measurement's ConditionalUserPropertyParcel (not served): its fields as strings.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConditionalUserPropertyParcel implements Parcelable {
    public static final Parcelable.Creator<ConditionalUserPropertyParcel> CREATOR = new Parcelable.Creator<ConditionalUserPropertyParcel>() {
        @Override
        public ConditionalUserPropertyParcel createFromParcel(Parcel parcel) { return new ConditionalUserPropertyParcel(parcel.createStringArray()); }

        @Override
        public ConditionalUserPropertyParcel[] newArray(int size) { return new ConditionalUserPropertyParcel[size]; }
    };

    public final String[] values;

    public ConditionalUserPropertyParcel(String... values) {
        this.values = values;
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Sent as a plain string array, while the real parcel is a SafeParcel with typed fields such
     * as long timeouts.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) { parcel.writeStringArray(values); }
}
