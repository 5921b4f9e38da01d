package auth;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * An ID token and the claims it carries.
 */
public class GetTokenResult {
    private final String token;
    private final Map<String, Object> claims;

    public GetTokenResult(String token, Map<String, Object> claims) {
        this.token = token;
        this.claims = claims;
    }

    @Nullable
    public String getToken() {
        return token;
    }

    public Map<String, Object> getClaims() {
        return claims;
    }

    /** The "sign_in_provider" entry of the "firebase" claim, or null. */
    @Nullable
    public String getSignInProvider() {
        Object firebase = claims.get("firebase");
        return firebase instanceof Map ? (String) ((Map<?, ?>) firebase).get("sign_in_provider") : null;
    }
}
