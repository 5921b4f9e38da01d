// Stand-in for firebase-auth's multi-factor sign-in response (not served): factors, session and credential.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.auth.PhoneMultiFactorInfo;

import auth.IdpCredential;
import auth.UserInfo;

public class MultiFactorResponse implements Parcelable {
    public static final Parcelable.Creator<MultiFactorResponse> CREATOR = new Parcelable.Creator<MultiFactorResponse>() {
        @Override
        public MultiFactorResponse createFromParcel(Parcel parcel) {
            List<UserInfo> factors = new ArrayList<>(parcel.createTypedArrayList(PhoneMultiFactorInfo.CREATOR));
            return new MultiFactorResponse(factors, parcel.readString(), parcel.readTypedObject(IdpCredential.CREATOR));
        }

        @Override
        public MultiFactorResponse[] newArray(int size) { return new MultiFactorResponse[size]; }
    };

    private final List<UserInfo> factors;
    private final String session;
    private final IdpCredential credential;

    public MultiFactorResponse(List<UserInfo> factors, String session, IdpCredential credential) {
        this.factors = factors;
        this.session = session;
        this.credential = credential;
    }

    public List<UserInfo> getFactors() { return factors; }

    public String getSession() { return session; }

    public IdpCredential getCredential() { return credential; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        List<PhoneMultiFactorInfo> phones = new ArrayList<>();
        for (UserInfo factor : factors) {
            if (factor instanceof PhoneMultiFactorInfo) phones.add((PhoneMultiFactorInfo) factor);
        }
        parcel.writeTypedList(phones);
        parcel.writeString(session);
        parcel.writeTypedObject(credential, flags);
    }
}
