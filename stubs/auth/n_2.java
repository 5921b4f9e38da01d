// Stand-in for firebase-auth's PhoneAuthProvider.ForceResendingToken (not served): an opaque token.
package auth;

public class n_2 {
    public static n_2 R() {
        return new n_2();
    }
}
