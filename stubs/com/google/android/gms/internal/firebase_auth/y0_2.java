// Stand-in for firebase-auth's e-mail and password request (not served): e-mail, password, tenant id.
package com.google.android.gms.internal.firebase_auth;

public class y0_2 extends StringsParcel {
    public static final Creator<y0_2> CREATOR = new Creator<>(y0_2::new);

    public y0_2(String... values) {
        super(values);
    }

    public String R() { return values[0]; }

    public String S() { return values[1]; }
}
