// Stand-in for a firebase-auth parcelable (not served; role: GetAccountInfoRequest): carries its fields as strings.
package com.google.android.gms.internal.firebase_auth;

public class n0_2 extends StringsParcel {
    public static final Creator<n0_2> CREATOR = new Creator<>(n0_2::new);

    public n0_2(String... values) {
        super(values);
    }
}
