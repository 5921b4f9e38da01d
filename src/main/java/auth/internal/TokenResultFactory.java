package auth.internal;

import com.google.firebase.auth.api.zza;

import java.util.Map;

/**
 * A factory for {@link m6.h_2} objects.
 */
public final class TokenResultFactory {

    private static final u3.a_2 logger =
            new u3.a_2("GetTokenResultFactory");

    /** Parses the token's claims; falls back to a default claims map when parsing fails. */
    public static m6.h_2 parseTokenResult(final String jwtToken) {
        Map<String, Object> claims;
        try {
            // Only zza is caught; any other exception propagates to the caller.
            claims = TokenClaimsParser.parseClaims(jwtToken);
        } catch (final zza error) {
            logger.b("Error parsing token claims", error);
            // On a parse failure, the token string is kept and only the claims fall back, so the
            // result is never null.
            claims = com.google.android.gms.internal.firebase_auth.b0_2.a();
        }

        return new m6.h_2(jwtToken, claims);
    }
}
