// Stand-in for a firebase-auth parcelable (not served; role: IdpResponse): carries its fields as strings.
package com.google.android.gms.internal.firebase_auth;

public class f1_2 extends StringsParcel {
    public static final Creator<f1_2> CREATOR = new Creator<>(f1_2::new);

    public f1_2(String... values) {
        super(values);
    }
}
