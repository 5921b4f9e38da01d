// Stand-in for a firebase-auth parcelable (not served; role: UserResponse): carries its fields as strings.
package com.google.android.gms.internal.firebase_auth;

public class UserResponse extends StringsParcel {
    public static final Creator<UserResponse> CREATOR = new Creator<>(UserResponse::new);

    public UserResponse(String... values) {
        super(values);
    }
}
