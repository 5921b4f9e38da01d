// Stand-in for a firebase-auth parcelable (not served; role: GetAccountInfoRequest): carries its fields as strings.
package com.google.android.gms.internal.firebase_auth;

public class GetAccountInfoRequest extends StringsParcel {
    public static final Creator<GetAccountInfoRequest> CREATOR = new Creator<>(GetAccountInfoRequest::new);

    public GetAccountInfoRequest(String... values) {
        super(values);
    }
}
