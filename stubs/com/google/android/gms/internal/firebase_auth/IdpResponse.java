// Stand-in for a firebase-auth parcelable (not served; role: IdpResponse): carries its fields as strings.
package com.google.android.gms.internal.firebase_auth;

public class IdpResponse extends StringsParcel {
    public static final Creator<IdpResponse> CREATOR = new Creator<>(IdpResponse::new);

    public IdpResponse(String... values) {
        super(values);
    }
}
