// Stand-in for the Amplitude Android client that AnalyticsTracker calls (the SDK is not served): one
// instance, from Amplitude.getInstance(), that records the key, events, user properties and user id it
// is given.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class AmplitudeClient {
    static final AmplitudeClient instance = new AmplitudeClient();

    public String apiKey;
    public boolean foregroundTracking;
    public final List<String> eventNames = new ArrayList<>();
    public final List<JSONObject> eventProperties = new ArrayList<>();
    public final JSONObject userProperties = new JSONObject();
    public String userId;

    private AmplitudeClient() {}

    /**
     * Only keeps the key and ignores the context, unlike the Amplitude SDK, which sets up its
     * client here.
     */
    public AmplitudeClient initialize(Context context, String key) {
        apiKey = key;
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application application) {
        foregroundTracking = true;
        return this;
    }

    /**
     * Events are only stored, never sent, unlike the SDK.
     */
    public void logEvent(String name, JSONObject properties) {
        eventNames.add(name);
        eventProperties.add(properties);
    }

    public void setUserProperties(JSONObject properties) throws JSONException {
        for (java.util.Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            userProperties.put(key, properties.get(key));
        }
    }

    public void setUserId(String id) {
        userId = id;
    }

    /** A new anonymous user: user id and properties are dropped. */
    public void reset() {
        userId = null;
        for (java.util.Iterator<String> keys = userProperties.keys(); keys.hasNext(); ) {
            keys.next();
            keys.remove();
        }
    }
}
