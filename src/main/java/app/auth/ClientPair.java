/*
 * Holds a primary and a secondary GoogleApi client of the same options type together with a
 * ClientCallbacks instance; all three fields are final and set once in the constructor.
 */
package app.auth;

final class ClientPair<O extends AbstractOptions> {
    public final ClientCallbacks callbacks;
    public final com.google.android.gms.common.api.GoogleApi<O> client;
    public final com.google.android.gms.common.api.GoogleApi<O> secondaryClient;

    public ClientPair(com.google.android.gms.common.api.GoogleApi<O> client, com.google.android.gms.common.api.GoogleApi<O> secondaryClient, ClientCallbacks callbacks) {
        this.client = client;
        this.secondaryClient = secondaryClient;
        this.callbacks = callbacks;
    }
}
