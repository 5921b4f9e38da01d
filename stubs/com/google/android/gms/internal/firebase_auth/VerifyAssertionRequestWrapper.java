// Stand-in for a firebase-auth parcelable (not served; role: VerifyAssertionRequestWrapper): carries its fields as strings.
package com.google.android.gms.internal.firebase_auth;

public class VerifyAssertionRequestWrapper extends StringsParcel {
    public static final Creator<VerifyAssertionRequestWrapper> CREATOR = new Creator<>(VerifyAssertionRequestWrapper::new);

    public VerifyAssertionRequestWrapper(String... values) {
        super(values);
    }
}
