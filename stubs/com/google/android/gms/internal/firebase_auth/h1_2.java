// Stand-in for firebase-auth's multi-factor sign-in response (not served): factors, session and credential.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import auth.IdpCredential;
import auth.UserInfo;

public class h1_2 implements Parcelable {
    public static final Parcelable.Creator<h1_2> CREATOR = new Parcelable.Creator<h1_2>() {
        @Override
        public h1_2 createFromParcel(Parcel parcel) {
            List<UserInfo> factors = new ArrayList<>(parcel.createTypedArrayList(m6.v_2.CREATOR));
            return new h1_2(factors, parcel.readString(), parcel.readTypedObject(IdpCredential.CREATOR));
        }

        @Override
        public h1_2[] newArray(int size) { return new h1_2[size]; }
    };

    private final List<UserInfo> factors;
    private final String session;
    private final IdpCredential credential;

    public h1_2(List<UserInfo> factors, String session, IdpCredential credential) {
        this.factors = factors;
        this.session = session;
        this.credential = credential;
    }

    public List<UserInfo> U() { return factors; }

    public String R() { return session; }

    public IdpCredential S() { return credential; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        List<m6.v_2> phones = new ArrayList<>();
        for (UserInfo factor : factors) {
            if (factor instanceof m6.v_2) phones.add((m6.v_2) factor);
        }
        parcel.writeTypedList(phones);
        parcel.writeString(session);
        parcel.writeTypedObject(credential, flags);
    }
}
