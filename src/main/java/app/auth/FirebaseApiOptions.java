/*
 * Holds the single API key that configures the auth Api, checked to be non-empty whenever an
 * instance is built. A copy is made by building a fresh instance from the same key, and equality
 * and hashing depend on the key alone.
 */
package app.auth;

import com.google.android.gms.common.internal.Preconditions;

public final class FirebaseApiOptions extends AbstractOptions implements com.google.android.gms.common.api.Api.ApiOptions.HasOptions {
    private final String apiKey;

    /**
     * The constructor is package-private, so code outside this package goes through ApiKeyBuilder,
     * which checks the key before this constructor checks it again.
     */
    FirebaseApiOptions(String apiKey) {
        this.apiKey = Preconditions.checkNotEmpty(apiKey, "A valid API key must be provided");
    }

    @Override
    public final AbstractOptions copy() {
        try {
            return (FirebaseApiOptions) clone();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final String getApiKey() {
        return this.apiKey;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return new ApiKeyBuilder(this.apiKey).build();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FirebaseApiOptions)) {
            return false;
        }
        return com.google.android.gms.common.internal.Objects.equal(this.apiKey, ((FirebaseApiOptions) obj).apiKey);
    }

    @Override
    public final int hashCode() {
        return com.google.android.gms.common.internal.Objects.hashCode(this.apiKey);
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the original throwable propagates as is. The RuntimeException
        // return type lets copy end with throw sneakyThrow(...).
        throw (T) thrown;
    }
}
