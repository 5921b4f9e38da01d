// Stand-in for a firebase-auth parcelable (not served; role: TokenResponse): carries its fields as strings.
package com.google.android.gms.internal.firebase_auth;

public class j1_2 extends StringsParcel {
    public static final Creator<j1_2> CREATOR = new Creator<>(j1_2::new);

    public j1_2(String... values) {
        super(values);
    }
}
