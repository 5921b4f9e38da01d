// Stand-in for play-services-measurement's EventParams (not served): the event's parameter Bundle.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class n_2 implements Parcelable {
    public static final Parcelable.Creator<n_2> CREATOR = new Parcelable.Creator<n_2>() {
        @Override
        public n_2 createFromParcel(Parcel parcel) { return new n_2(parcel.readBundle(n_2.class.getClassLoader())); }

        @Override
        public n_2[] newArray(int size) { return new n_2[size]; }
    };

    private final Bundle bundle;

    public n_2(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    public Bundle toBundle() { return new Bundle(bundle); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) { parcel.writeBundle(bundle); }
}
