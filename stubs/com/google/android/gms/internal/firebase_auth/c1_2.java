// Stand-in for firebase-auth's phone credential request (not served): a phone credential and a tenant id.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import auth.CallbackValue;

public class c1_2 implements Parcelable {
    public static final Parcelable.Creator<c1_2> CREATOR = new Parcelable.Creator<c1_2>() {
        @Override
        public c1_2 createFromParcel(Parcel parcel) {
            return new c1_2(CallbackValue.CREATOR.createFromParcel(parcel), parcel.readString());
        }

        @Override
        public c1_2[] newArray(int size) { return new c1_2[size]; }
    };

    private final CallbackValue credential;
    private final String tenantId;

    public c1_2(CallbackValue credential, String tenantId) {
        this.credential = credential;
        this.tenantId = tenantId;
    }

    public CallbackValue R() { return credential; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        credential.writeToParcel(parcel, flags);
        parcel.writeString(tenantId);
    }
}
