// Stand-in for the Mixpanel client under the obfuscated name i9.i_2 that AnalyticsTracker calls (the
// SDK is not served): one instance per token that records events and people properties.
// p = getInstance, o = getDistinctId, v = identify, r = getPeople, G = track, k = reset.
package i9;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class i_2 {
    private static final Map<String, i_2> instances = new HashMap<>();

    public final String token;
    public String distinctId = UUID.randomUUID().toString();
    public final List<String> eventNames = new ArrayList<>();
    public final List<JSONObject> eventProperties = new ArrayList<>();
    private final People people = new People();

    private i_2(String token) {
        this.token = token;
    }

    public static synchronized i_2 p(Context context, String token) {
        i_2 client = instances.get(token);
        if (client == null) {
            client = new i_2(token);
            instances.put(token, client);
        }
        return client;
    }

    public String o() {
        return distinctId;
    }

    public void v(String id) {
        distinctId = id;
    }

    public People r() {
        return people;
    }

    public void G(String name, JSONObject properties) {
        eventNames.add(name);
        eventProperties.add(properties);
    }

    /** A new anonymous user: a fresh distinct id, no profile. */
    public void k() {
        distinctId = UUID.randomUUID().toString();
        people.profileId = null;
        people.properties.clear();
    }

    /** The people (profile) part: c = identify, a = set. */
    public static final class People {
        public String profileId;
        public final Map<String, Object> properties = new LinkedHashMap<>();

        public void c(String id) {
            profileId = id;
        }

        public void a(String name, Object value) {
            properties.put(name, value);
        }
    }
}
