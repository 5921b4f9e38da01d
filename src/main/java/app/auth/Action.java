/*
 * A step is called with a callback and any step-specific arguments.
 */
package app.auth;

import auth.StateCallback;

/**
 * One step of phone verification, applied to a registered callback.
 */
interface Action {
    void apply(StateCallback callback, Object... args);
}
