/*
 * Reacts to a failed token refresh by asking the refresher's manager to schedule a retry.
 */
package auth.internal;

import com.google.firebase.FirebaseNetworkException;

final class RefreshFailureCallback implements com.google.android.gms.tasks.OnFailureListener {

    private final TokenRefresher refresher;

    RefreshFailureCallback(final TokenRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public final void onFailure(final Exception error) {
        // Only network failures trigger a retry; any other exception is ignored here.
        if (error instanceof FirebaseNetworkException) {
            TokenRefreshManager.logger.v("Failure to refresh token; scheduling refresh after failure");
            refresher.manager.scheduleRefreshAfterFailure();
        }
    }
}
