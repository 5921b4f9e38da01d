// Stand-in for play-services-measurement's EventParams (not served): the event's parameter Bundle.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class EventParams implements Parcelable {
    public static final Parcelable.Creator<EventParams> CREATOR = new Parcelable.Creator<EventParams>() {
        @Override
        public EventParams createFromParcel(Parcel parcel) { return new EventParams(parcel.readBundle(EventParams.class.getClassLoader())); }

        @Override
        public EventParams[] newArray(int size) { return new EventParams[size]; }
    };

    private final Bundle bundle;

    public EventParams(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    public Bundle toBundle() { return new Bundle(bundle); }

    @Override
    public int describeContents() { return 0; }

    /**
     * Writes the Bundle bare, without the SafeParcel header that the real EventParams writes.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) { parcel.writeBundle(bundle); }
}
