// Stand-in for firebase-auth's GetTokenResponse (not served): refresh token and ID token (a JWT).
package com.google.android.gms.internal.firebase_auth;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenResponse extends StringsParcel {
    public static final Creator<GetTokenResponse> CREATOR = new Creator<>(GetTokenResponse::new);

    public GetTokenResponse(String... values) {
        super(values);
    }

    public String getRefreshToken() { return values[0]; }

    public String getAccessToken() { return values[1]; }

    public String toJson() {
        try {
            return new JSONObject().put("refresh_token", values[0]).put("access_token", values[1]).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
