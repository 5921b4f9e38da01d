// Stand-in for a firebase-auth parcelable (not served; role: SignInWithIdpRequest): carries its fields as strings.
package com.google.android.gms.internal.firebase_auth;

public class SignInWithIdpRequest extends StringsParcel {
    public static final Creator<SignInWithIdpRequest> CREATOR = new Creator<>(SignInWithIdpRequest::new);

    public SignInWithIdpRequest(String... values) {
        super(values);
    }
}
