// Stand-in for firebase-auth-interop's InternalTokenResult (not served): the token that listeners receive.
package j8;

public class b_2 {
    private final String token;

    public b_2(String token) {
        this.token = token;
    }

    public String a() {
        return token;
    }
}
