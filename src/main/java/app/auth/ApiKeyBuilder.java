package app.auth;

import r3.u_2;

public final class ApiKeyBuilder {
    private String apiKey;

    public ApiKeyBuilder(String str) {
        // The key is checked here and again by FirebaseApiOptions.
        this.apiKey = u_2.g(str);
    }

    public final FirebaseApiOptions build() {
        return new FirebaseApiOptions(this.apiKey);
    }
}
