package auth.internal;

import com.google.android.gms.common.api.Status;

/**
 * Listener for a single status.
 */
public interface StatusCallback {
    /**
     * Receives one Status; nothing is returned to the caller.
     */
    void onStatus(final Status status);
}
