// Stand-in for a firebase-auth parcelable (not served; role: SendVerificationCodeRequest): carries its fields as strings.
package com.google.android.gms.internal.firebase_auth;

public class p0_2 extends StringsParcel {
    public static final Creator<p0_2> CREATOR = new Creator<>(p0_2::new);

    public p0_2(String... values) {
        super(values);
    }
}
