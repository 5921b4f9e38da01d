// Stand-in for firebase-auth's credential request (not served): wraps a VerifyAssertionRequest.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

public class w0_2 implements Parcelable {
    public static final Parcelable.Creator<w0_2> CREATOR = new Parcelable.Creator<w0_2>() {
        @Override
        public w0_2 createFromParcel(Parcel parcel) { return new w0_2(a2_2.CREATOR.createFromParcel(parcel)); }

        @Override
        public w0_2[] newArray(int size) { return new w0_2[size]; }
    };

    private final a2_2 request;

    public w0_2(a2_2 request) {
        this.request = request;
    }

    public a2_2 R() { return request; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) { request.writeToParcel(parcel, flags); }
}
