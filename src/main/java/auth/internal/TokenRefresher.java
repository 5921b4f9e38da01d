/*
 * Runs one forced token refresh for the named app's current user. It attaches a failure callback
 * that can schedule a retry through the shared manager.
 */
package auth.internal;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.android.gms.common.internal.Preconditions;

/**
 * A refresher for user authentication tokens.
 */
final class TokenRefresher implements Runnable {

    /**
     * Package-visible so that RefreshFailureCallback can reach the manager after a failure.
     */
    final TokenRefreshManager manager;
    private final String appName;

    TokenRefresher(final TokenRefreshManager manager,
                   final String appName) {
        this.manager = manager;
        this.appName = Preconditions.checkNotEmpty(appName);
    }

    @Override
    public final void run() {
        // The app is looked up by name on each run, so the name must still resolve at that time.
        final FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance(appName));

        // A refresh starts only when auth.getCurrentUser() is non-null; otherwise the run does nothing.
        if (auth.getCurrentUser() != null) {
            final com.google.android.gms.tasks.Task<com.google.firebase.auth.GetTokenResult> task = auth.getAccessToken(true);

            TokenRefreshManager.logger.v("Token refreshing started");
            task.addOnFailureListener(new RefreshFailureCallback(this));
        }
    }
}
