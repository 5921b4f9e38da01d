package auth.internal;

import com.google.firebase.auth.api.TokenParseException;

import java.util.Map;

/**
 * A factory for {@link com.google.firebase.auth.GetTokenResult} objects.
 */
public final class TokenResultFactory {

    private static final com.google.android.gms.common.logging.Logger logger =
            new com.google.android.gms.common.logging.Logger("GetTokenResultFactory");

    /** Parses the token's claims; falls back to a default claims map when parsing fails. */
    public static com.google.firebase.auth.GetTokenResult parseTokenResult(final String jwtToken) {
        Map<String, Object> claims;
        try {
            // Only TokenParseException is caught; any other exception propagates to the caller.
            claims = TokenClaimsParser.parseClaims(jwtToken);
        } catch (final TokenParseException error) {
            logger.e("Error parsing token claims", error);
            // On a parse failure, the token string is kept and only the claims fall back, so the
            // result is never null.
            claims = java.util.Collections.emptyMap();
        }

        return new com.google.firebase.auth.GetTokenResult(jwtToken, claims);
    }
}
