// Stand-in for a firebase-auth parcelable (not served; role: VerifyAssertionRequestWrapper): carries its fields as strings.
package com.google.android.gms.internal.firebase_auth;

public class t0_2 extends StringsParcel {
    public static final Creator<t0_2> CREATOR = new Creator<>(t0_2::new);

    public t0_2(String... values) {
        super(values);
    }
}
