/*
 * Checks that an API key is non-empty and builds a FirebaseApiOptions from it, which checks the
 * key again.
 */
package app.auth;

import com.google.android.gms.common.internal.Preconditions;

public final class ApiKeyBuilder {
    private String apiKey;

    public ApiKeyBuilder(String apiKey) {
        this.apiKey = Preconditions.checkNotEmpty(apiKey);
    }

    public final FirebaseApiOptions build() {
        return new FirebaseApiOptions(this.apiKey);
    }
}
