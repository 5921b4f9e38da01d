/*
 * Action that delivers its stored CallbackValue to the given callback's onValue, whatever extra
 * arguments are passed.
 */
package app.auth;

import auth.CallbackValue;
import auth.StateCallback;

final class ValueAction implements Action {
    private final CallbackValue value;

    @Override
    public final void apply(StateCallback callback, Object... objects) {
        callback.onValue(this.value);
    }

     ValueAction(CallbackNotifier notifier, CallbackValue callbackValue) {
        this.value = callbackValue;
    }
}
