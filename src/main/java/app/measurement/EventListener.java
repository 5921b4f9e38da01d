package app.measurement;

import android.os.Bundle;

import androidx.annotation.WorkerThread;

/**
 * Defines a callback used to receive events.
 */
public interface EventListener {
    /**
     * Called off the main thread, so UI work must be posted elsewhere.
     */
    @WorkerThread
    void onEvent(String action, String origin, Bundle params, long timeout);
}
