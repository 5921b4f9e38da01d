/*
 * Holds the callbacks registered for one phone verification; the list starts empty.
 */
package app.auth;

import java.util.ArrayList;
import java.util.List;

import auth.StateCallback;

/**
 * A phone verification in progress: the callbacks registered for it.
 */
final class AuthTask {
    final List<StateCallback> callbacks = new ArrayList<>();
}
