package auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A factory for generating {@link AuthCredential}
 */
public class CredentialFactory {

    /**
     * Creates an email and password {@link AuthCredential}.
     *
     * @param email    The email part of a user's email + password credentials.
     * @param password The password part of a user's email + password credentials.
     */
    @NonNull
    public static AuthCredential createCredential(@Nullable String email, @Nullable String password) {
        // Email and password pass on without checks here, so null values are accepted.
        return new PasswordCredential(email, password);
    }
}
