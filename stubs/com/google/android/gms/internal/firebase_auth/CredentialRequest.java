// Stand-in for firebase-auth's credential request (not served): wraps a VerifyAssertionRequest.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

public class CredentialRequest implements Parcelable {
    public static final Parcelable.Creator<CredentialRequest> CREATOR = new Parcelable.Creator<CredentialRequest>() {
        @Override
        public CredentialRequest createFromParcel(Parcel parcel) { return new CredentialRequest(VerifyAssertionRequest.CREATOR.createFromParcel(parcel)); }

        @Override
        public CredentialRequest[] newArray(int size) { return new CredentialRequest[size]; }
    };

    private final VerifyAssertionRequest request;

    public CredentialRequest(VerifyAssertionRequest request) {
        this.request = request;
    }

    public VerifyAssertionRequest getRequest() { return request; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) { request.writeToParcel(parcel, flags); }
}
