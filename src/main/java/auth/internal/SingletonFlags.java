package auth.internal;

/**
 * A lazily created singleton holding a single flag.
 */
public final class SingletonFlags {

    private static SingletonFlags instance;

    /** A flag, off by default. */
    private boolean initialized;

    private SingletonFlags() {
        this.initialized = false;
    }

    /** Returns a global singleton instance. */
    public static SingletonFlags getInstance() {
        if (instance == null) {
            instance = new SingletonFlags();
        }

        return instance;
    }

}
