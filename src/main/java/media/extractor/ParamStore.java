package media.extractor;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A composite of parameters for extraction.
 */
public final class ParamStore {

    /**
     * Null values are never stored, and a key that already has a non-null value keeps it, so the
     * first bundle merged wins for each key. extras must not be null.
     */
    private final Map<String, Object> values = new HashMap<>();

    /** Merges provided extraction bundle into current store, keeping values already present. */
    public final synchronized void mergeBundle(final Bundle extras) {
        for (final String key : extras.keySet()) {
            final Object value = extras.get(key);
            if (value != null && values.get(key) == null) {
                values.put(key, value);
            }
        }
    }

    /** Returns whether or not the extractor stream is being used. */
    public final synchronized boolean isUsingExtractorStream() {
        final Object value = values.get("usingExtractorStream");
        // A missing key or a value that is not a Boolean reads as false.
        if (!(value instanceof Boolean)) return false;
        return (Boolean) value;
    }
}
