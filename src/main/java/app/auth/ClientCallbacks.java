package app.auth;

/**
 * Callbacks shared by the clients of a {@link ClientPair}.
 */
interface ClientCallbacks {
}
