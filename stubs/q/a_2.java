// Stand-in for the Amplitude Android client under the obfuscated name q.a_2 that AnalyticsTracker
// calls (the SDK is not served): one instance that records the key, events, user properties and
// user id it is given. a() = getInstance, w = initialize, o = enableForegroundTracking,
// C = logEvent, Z = setUserProperties, Y = setUserId, m0 = reset.
package q;

import android.app.Application;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    private static final a_2 instance = new a_2();

    public String apiKey;
    public boolean foregroundTracking;
    public final List<String> eventNames = new ArrayList<>();
    public final List<JSONObject> eventProperties = new ArrayList<>();
    public final JSONObject userProperties = new JSONObject();
    public String userId;

    private a_2() {}

    public static a_2 a() {
        return instance;
    }

    public a_2 w(Context context, String key) {
        apiKey = key;
        return this;
    }

    public a_2 o(Application application) {
        foregroundTracking = true;
        return this;
    }

    public void C(String name, JSONObject properties) {
        eventNames.add(name);
        eventProperties.add(properties);
    }

    public void Z(JSONObject properties) throws JSONException {
        for (java.util.Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            userProperties.put(key, properties.get(key));
        }
    }

    public void Y(String id) {
        userId = id;
    }

    /** A new anonymous user: user id and properties are dropped. */
    public void m0() {
        userId = null;
        for (java.util.Iterator<String> keys = userProperties.keys(); keys.hasNext(); ) {
            keys.next();
            keys.remove();
        }
    }
}
