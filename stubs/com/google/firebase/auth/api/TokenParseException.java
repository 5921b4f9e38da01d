// Stand-in for firebase-auth's internal token-parse exception (firebase-auth is not served).
package com.google.firebase.auth.api;

public class TokenParseException extends Exception {
    public TokenParseException(String message) {
        super(message);
    }
}
