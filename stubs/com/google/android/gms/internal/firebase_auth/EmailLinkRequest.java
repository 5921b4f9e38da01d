// Stand-in for firebase-auth's e-mail link request (not served): wraps an e-mail credential.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import auth.EmailCredential;

public class EmailLinkRequest implements Parcelable {
    public static final Parcelable.Creator<EmailLinkRequest> CREATOR = new Parcelable.Creator<EmailLinkRequest>() {
        @Override
        public EmailLinkRequest createFromParcel(Parcel parcel) { return new EmailLinkRequest(EmailCredential.CREATOR.createFromParcel(parcel)); }

        @Override
        public EmailLinkRequest[] newArray(int size) { return new EmailLinkRequest[size]; }
    };

    private final EmailCredential credential;

    public EmailLinkRequest(EmailCredential credential) {
        this.credential = credential;
    }

    public EmailCredential getCredential() { return credential; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) { credential.writeToParcel(parcel, flags); }
}
