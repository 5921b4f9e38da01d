/*
 * Only onValue must be implemented; the other two callbacks do nothing unless a subclass overrides
 * them.
 */
package auth;

/**
 * Callbacks of a phone number verification.
 */
public abstract class StateCallback {
    public abstract void onValue(CallbackValue credential);

    public void onMessage(String verificationId) {
    }

    public void onCodeSent(String verificationId, ForceResendingToken token) {
    }
}
