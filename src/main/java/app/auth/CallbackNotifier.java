/*
 * Keeps the verification task whose callbacks it should notify.
 */
package app.auth;

/**
 * Tells the callbacks of a phone verification about its progress.
 */
final class CallbackNotifier {
    final AuthTask owner;

    CallbackNotifier(AuthTask owner) {
        this.owner = owner;
    }
}
