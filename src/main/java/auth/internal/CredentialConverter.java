/*
 * Maps an auth credential to a VerifyAssertionRequest for an optional tenant. It tests the
 * credential's runtime class against four credential types in a fixed order and hands off to that
 * type's own static converter.
 */
package auth.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth.VerifyAssertionRequest;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Converts a credential into its {@link VerifyAssertionRequest} form for a tenant.
 */
public final class CredentialConverter {

    /** Converts a credential of a supported type; throws for any other type. */
    @NonNull
    public static VerifyAssertionRequest
    toAssertionRequest(final auth.AuthCredential credential,
                        final @Nullable String tenantId) {
        Preconditions.checkNotNull(credential);
        // isAssignableFrom also matches subclasses, so order matters when one listed type extends
        // another: the earliest matching branch wins.
        if (auth.GoogleCredential.class.isAssignableFrom(credential.getClass())) {
            return auth.GoogleCredential.toAssertionRequest((auth.GoogleCredential) credential, tenantId);
        } else if (auth.FacebookCredential.class.isAssignableFrom(credential.getClass())) {
            return auth.FacebookCredential.toAssertionRequest((auth.FacebookCredential) credential, tenantId);
        } else if (auth.GithubCredential.class.isAssignableFrom(credential.getClass())) {
            return auth.GithubCredential.toAssertionRequest((auth.GithubCredential) credential, tenantId);
        } else if (auth.IdpCredential.class.isAssignableFrom(credential.getClass())) {
            return auth.IdpCredential.toAssertionRequest((auth.IdpCredential) credential, tenantId);
        }
        // Reached for any credential whose class is none of the four types or their subclasses.
        throw new IllegalArgumentException("Unsupported credential type.");
    }

}
