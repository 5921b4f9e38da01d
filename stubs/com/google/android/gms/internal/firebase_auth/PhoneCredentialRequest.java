// Stand-in for firebase-auth's phone credential request (not served): a phone credential and a tenant id.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import auth.CallbackValue;

public class PhoneCredentialRequest implements Parcelable {
    public static final Parcelable.Creator<PhoneCredentialRequest> CREATOR = new Parcelable.Creator<PhoneCredentialRequest>() {
        @Override
        public PhoneCredentialRequest createFromParcel(Parcel parcel) {
            return new PhoneCredentialRequest(CallbackValue.CREATOR.createFromParcel(parcel), parcel.readString());
        }

        @Override
        public PhoneCredentialRequest[] newArray(int size) { return new PhoneCredentialRequest[size]; }
    };

    private final CallbackValue credential;
    private final String tenantId;

    public PhoneCredentialRequest(CallbackValue credential, String tenantId) {
        this.credential = credential;
        this.tenantId = tenantId;
    }

    public CallbackValue getCredential() { return credential; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        credential.writeToParcel(parcel, flags);
        parcel.writeString(tenantId);
    }
}
