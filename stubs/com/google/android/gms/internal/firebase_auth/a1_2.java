// Stand-in for firebase-auth's e-mail link request (not served): wraps an e-mail credential.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import auth.EmailCredential;

public class a1_2 implements Parcelable {
    public static final Parcelable.Creator<a1_2> CREATOR = new Parcelable.Creator<a1_2>() {
        @Override
        public a1_2 createFromParcel(Parcel parcel) { return new a1_2(EmailCredential.CREATOR.createFromParcel(parcel)); }

        @Override
        public a1_2[] newArray(int size) { return new a1_2[size]; }
    };

    private final EmailCredential credential;

    public a1_2(EmailCredential credential) {
        this.credential = credential;
    }

    public EmailCredential R() { return credential; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) { credential.writeToParcel(parcel, flags); }
}
