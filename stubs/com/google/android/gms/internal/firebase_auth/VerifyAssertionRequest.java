// Stand-in for firebase-auth's VerifyAssertionRequest (not served): the tokens a provider credential gives.
package com.google.android.gms.internal.firebase_auth;

public class VerifyAssertionRequest extends StringsParcel {
    public static final Creator<VerifyAssertionRequest> CREATOR = new Creator<>(VerifyAssertionRequest::new);

    private VerifyAssertionRequest(String[] values) {
        super(values);
    }

    public VerifyAssertionRequest(String idToken, String accessToken, String providerId, String email, String secret, String nonce,
                String tenantId, String pendingToken) {
        super(idToken, accessToken, providerId, email, secret, nonce, tenantId, pendingToken, "false");
    }

    public VerifyAssertionRequest setReturnSecureToken(boolean returnSecureToken) {
        values[8] = String.valueOf(returnSecureToken);
        return this;
    }

    public String getIdToken() { return values[0]; }

    public String getAccessToken() { return values[1]; }

    public String getProviderId() { return values[2]; }

    public String getTenantId() { return values[6]; }
}
