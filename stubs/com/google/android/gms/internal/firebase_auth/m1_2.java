// Stand-in for firebase-auth's GetTokenResponse (not served): refresh token and ID token (a JWT).
package com.google.android.gms.internal.firebase_auth;

import org.json.JSONException;
import org.json.JSONObject;

public class m1_2 extends StringsParcel {
    public static final Creator<m1_2> CREATOR = new Creator<>(m1_2::new);

    public m1_2(String... values) {
        super(values);
    }

    public String R() { return values[0]; }

    public String Y() { return values[1]; }

    public String d0() {
        try {
            return new JSONObject().put("refresh_token", values[0]).put("access_token", values[1]).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
