// Stand-in for firebase-auth's e-mail and password request (not served): e-mail, password, tenant id.
package com.google.android.gms.internal.firebase_auth;

public class EmailPasswordRequest extends StringsParcel {
    public static final Creator<EmailPasswordRequest> CREATOR = new Creator<>(EmailPasswordRequest::new);

    public EmailPasswordRequest(String... values) {
        super(values);
    }

    public String getEmail() { return values[0]; }

    public String getPassword() { return values[1]; }
}
