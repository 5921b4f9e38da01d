package auth.internal;

import com.google.firebase.FirebaseNetworkException;

final class RefreshFailureCallback implements s4.d_2 {

    private final TokenRefresher refresher;

    RefreshFailureCallback(final TokenRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public final void b(final Exception error) {
        // Only network failures schedule another refresh; any other error is dropped with no retry
        // and no log.
        if (error instanceof FirebaseNetworkException) {
            TokenRefreshManager.logger.g("Failure to refresh token; scheduling refresh after failure");
            refresher.manager.scheduleRefreshAfterFailure();
        }
    }
}
