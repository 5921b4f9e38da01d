/*
 * Posts a single TokenRefresher, built with this manager and the app name, on a main-looper
 * Handler, so every refresh runs on the main thread.
 */
package auth.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.logging.Logger;

/**
 * Schedules the refresh of the current user's ID token, backing off after each failure.
 */
public final class TokenRefreshManager {
    static final Logger logger = new Logger("TokenRefresher", "FirebaseAuth:");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TokenRefresher refresher;
    private long delaySeconds = 30;

    public TokenRefreshManager(String appName) {
        this.refresher = new TokenRefresher(this, appName);
    }

    /** Runs the refresher after the current delay, then doubles the delay up to 960 seconds. */
    public void scheduleRefreshAfterFailure() {
        // Removing any pending post first keeps at most one refresh queued; successive calls wait
        // 30, 60, 120, 240, 480 and then 960 seconds each time after that.
        handler.removeCallbacks(refresher);
        handler.postDelayed(refresher, delaySeconds * 1000);
        delaySeconds = Math.min(delaySeconds * 2, 960);
    }
}
