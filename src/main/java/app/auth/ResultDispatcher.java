/*
 * A Runnable that, when run, passes the first StateCallback in the notifier owner's callback list
 * to the stored Action, and does nothing when that list is empty.
 */
package app.auth;

import auth.StateCallback;

final class ResultDispatcher implements Runnable {
    private final CallbackNotifier notifier;
    private final Action action;

    ResultDispatcher(CallbackNotifier notifier, Action action) {
        this.notifier = notifier;
        this.action = action;
    }

    // Applies the action to the first registered callback, if any
    @Override
    public final void run() {
        // The lock covers both the isEmpty check and get(0), so other code that locks this list
        // cannot empty it between the two calls.
        synchronized (this.notifier.owner.callbacks) {
            if (!this.notifier.owner.callbacks.isEmpty()) {
                this.action.apply((StateCallback) this.notifier.owner.callbacks.get(0));
            }
        }
    }
}
