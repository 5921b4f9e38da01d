// Stand-in for the Mixpanel client that AnalyticsTracker calls (the SDK is not served): one instance per
// token that records events and people properties.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class MixpanelAPI {
    private static final Map<String, MixpanelAPI> instances = new HashMap<>();

    public final String token;
    public String distinctId = UUID.randomUUID().toString();
    public final List<String> eventNames = new ArrayList<>();
    public final List<JSONObject> eventProperties = new ArrayList<>();
    private final People people = new People();

    private MixpanelAPI(String token) {
        this.token = token;
    }

    /**
     * The context is ignored and nothing is saved, so the distinct id is new in each process,
     * where Mixpanel keeps it.
     */
    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI client = instances.get(token);
        if (client == null) {
            client = new MixpanelAPI(token);
            instances.put(token, client);
        }
        return client;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void identify(String id) {
        distinctId = id;
    }

    public People getPeople() {
        return people;
    }

    /**
     * Keeps the event in memory; nothing is sent, where Mixpanel queues events for upload.
     */
    public void track(String name, JSONObject properties) {
        eventNames.add(name);
        eventProperties.add(properties);
    }

    /** A new anonymous user: a fresh distinct id, no profile. */
    public void reset() {
        distinctId = UUID.randomUUID().toString();
        people.profileId = null;
        people.properties.clear();
    }

    /** The people (profile) part. */
    public static final class People {
        public String profileId;
        public final Map<String, Object> properties = new LinkedHashMap<>();

        public void identify(String id) {
            profileId = id;
        }

        public void set(String name, Object value) {
            properties.put(name, value);
        }
    }
}
