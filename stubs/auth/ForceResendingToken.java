// Stand-in for firebase-auth's PhoneAuthProvider.ForceResendingToken (not served): an opaque token.
package auth;

public class ForceResendingToken {
    public static ForceResendingToken newToken() {
        return new ForceResendingToken();
    }
}
