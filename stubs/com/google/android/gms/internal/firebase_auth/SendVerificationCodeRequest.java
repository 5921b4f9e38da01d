// Stand-in for a firebase-auth parcelable (not served; role: SendVerificationCodeRequest): carries its fields as strings.
package com.google.android.gms.internal.firebase_auth;

public class SendVerificationCodeRequest extends StringsParcel {
    public static final Creator<SendVerificationCodeRequest> CREATOR = new Creator<>(SendVerificationCodeRequest::new);

    public SendVerificationCodeRequest(String... values) {
        super(values);
    }
}
