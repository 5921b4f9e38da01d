/*
 * An immutable holder: the user is set once in the constructor and only read back afterwards.
 */
package auth.internal;

import auth.FirebaseUser;

/**
 * The result of a sign-in: the signed-in user.
 */
public final class UserResult {
    private final FirebaseUser user;

    public UserResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
