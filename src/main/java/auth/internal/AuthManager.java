package auth.internal;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.google.firebase.auth.FirebaseAuth;

public final class AuthManager {

    /**
     * Created eagerly when the class initializes, so getInstance never returns null.
     */
    private static final AuthManager INSTANCE;

    static {
        // Initialize the instance.
        INSTANCE = new AuthManager();
    }

    /** Returns the instance of this class. */
    public static AuthManager getInstance() {
        return INSTANCE;
    }

    /** The underlying auth state store. */
    private final AuthStateStore storage;

    /** An internal flags holder. */
    private final SingletonFlags flagsHolder;

    /**
     * Uses the shared {@link AuthStateStore} and {@link SingletonFlags} instances.
     */
    private AuthManager() {
        // Binds to the shared store and flag singletons; the two-argument constructor takes them
        // explicitly instead.
        this(AuthStateStore.getInstance(), SingletonFlags.getInstance());
    }

    /** Initializes internal storage. */
    public final void initialize(final Context app) {
        // initialize and registerAuth both forward to the shared store, so their effects are seen
        // by every holder of that store.
        this.storage.initialize(app);
    }

    /** Registers the auth instance. */
    public final void registerAuth(final FirebaseAuth auth) {
        this.storage.register(auth);
    }

    /** An internal constructor with a storage and a holder ref. */
    @VisibleForTesting
    private AuthManager(final AuthStateStore storage,
                        final SingletonFlags holder) {
        this.storage = storage;
        this.flagsHolder = holder;
    }
}
