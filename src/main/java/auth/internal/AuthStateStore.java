/*
 * One eagerly created instance, reached through getInstance, holds the application context and a
 * list of auth instances without duplicates. Both mutators lock that instance, so two threads
 * registering the same auth add it only once.
 */
package auth.internal;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * The process-wide store of the auth instances and the application context they run in.
 */
public final class AuthStateStore {
    private static final AuthStateStore INSTANCE = new AuthStateStore();

    private Context context;
    private final List<FirebaseAuth> instances = new ArrayList<>();

    public static AuthStateStore getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        // Keeping the application context rather than the context passed in avoids holding an
        // activity alive.
        this.context = context.getApplicationContext();
    }

    public synchronized void register(FirebaseAuth auth) {
        if (!instances.contains(auth)) {
            instances.add(auth);
        }
    }
}
