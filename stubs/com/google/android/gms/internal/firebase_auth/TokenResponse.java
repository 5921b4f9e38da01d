// Stand-in for a firebase-auth parcelable (not served; role: TokenResponse): carries its fields as strings.
package com.google.android.gms.internal.firebase_auth;

public class TokenResponse extends StringsParcel {
    public static final Creator<TokenResponse> CREATOR = new Creator<>(TokenResponse::new);

    public TokenResponse(String... values) {
        super(values);
    }
}
