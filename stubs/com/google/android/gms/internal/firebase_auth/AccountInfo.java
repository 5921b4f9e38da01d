// Stand-in for firebase-auth's account info of a user (not served): uid, e-mail, display name, provider id.
package com.google.android.gms.internal.firebase_auth;

public class AccountInfo extends StringsParcel {
    public static final Creator<AccountInfo> CREATOR = new Creator<>(AccountInfo::new);

    public AccountInfo(String... values) {
        super(values);
    }

    public String getLocalId() { return values[0]; }

    public String getEmail() { return values[1]; }

    public String getDisplayName() { return values[2]; }

    public String getProviderId() { return values[3]; }
}
