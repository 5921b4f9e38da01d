// Stand-in for a firebase-auth parcelable (not served; role: UserResponse): carries its fields as strings.
package com.google.android.gms.internal.firebase_auth;

public class v1_2 extends StringsParcel {
    public static final Creator<v1_2> CREATOR = new Creator<>(v1_2::new);

    public v1_2(String... values) {
        super(values);
    }
}
