package app.measurement;

import android.os.Bundle;

import androidx.annotation.WorkerThread;

/**
 * Defines a callback used to receive events.
 */
public interface EventCallback {
    /**
     * Parameter order differs from EventListener: origin comes first, then name.
     */
    @WorkerThread
    void onEvent(String origin, String name, Bundle params, long timestamp);
}
