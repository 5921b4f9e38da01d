/*
 * A read-only view of one provider's profile; of its four values, only the provider id is not
 * marked nullable.
 */
package auth;

import androidx.annotation.Nullable;

/**
 * A user's profile as one identity provider gives it.
 */
public interface UserProfile {
    @Nullable
    String getUid();

    String getProviderId();

    @Nullable
    String getDisplayName();

    @Nullable
    String getEmail();
}
