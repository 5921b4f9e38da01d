// Stand-in for a firebase-auth parcelable (not served; role: SignInWithIdpRequest): carries its fields as strings.
package com.google.android.gms.internal.firebase_auth;

public class r0_2 extends StringsParcel {
    public static final Creator<r0_2> CREATOR = new Creator<>(r0_2::new);

    public r0_2(String... values) {
        super(values);
    }
}
