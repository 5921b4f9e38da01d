/*
 * Action that hands its stored text to the callback's onMessage, whatever extra arguments are
 * passed.
 */
package app.auth;

import auth.StateCallback;

final class StringAction implements Action {
    private final String text;

    @Override
    public final void apply(StateCallback callback, Object... objects) {
        callback.onMessage(this.text);
    }

    StringAction(CallbackNotifier notifier, String text) {
        this.text = text;
    }
}
