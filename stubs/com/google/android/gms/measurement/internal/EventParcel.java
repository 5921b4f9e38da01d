// Stand-in for play-services-measurement's EventParcel (not served): name, parameters, origin and time, written
// under the SafeParcel ids that the tree's EventParcelCreator reads (2 to 5).
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.measurement.EventParcelCreator;

public final class EventParcel extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<EventParcel> CREATOR = new EventParcelCreator();

    public final String name;
    public final EventParams params;
    public final String origin;
    public final long time;

    public EventParcel(String name, EventParams params, String origin, long time) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.time = time;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, name, false);
        SafeParcelWriter.writeParcelable(parcel, 3, params, flags, false);
        SafeParcelWriter.writeString(parcel, 4, origin, false);
        SafeParcelWriter.writeLong(parcel, 5, time);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
