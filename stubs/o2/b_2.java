// Stand-in for the attribution/analytics SDK under the obfuscated name o2.b_2 that AnalyticsTracker
// calls (not served): a builder that starts it with a key, then events (e), user properties (b)
// and the user id (h) are recorded.
package o2;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class b_2 {
    public static String apiKey;
    public static boolean logEnabled;
    public static final List<String> eventNames = new ArrayList<>();
    public static final List<Map<String, String>> eventParams = new ArrayList<>();
    public static final Map<String, String> userProperties = new LinkedHashMap<>();
    public static String userId;

    private b_2() {}

    public static void e(String name, Map<String, String> params) {
        eventNames.add(name);
        eventParams.add(params);
    }

    public static void b(String name, String value) {
        userProperties.put(name, value);
    }

    public static void h(String id) {
        userId = id;
    }

    /** Builder: b = withLogEnabled, a = build with the context and key. */
    public static final class a_2 {
        private boolean log;

        public a_2 b(boolean enabled) {
            log = enabled;
            return this;
        }

        public void a(Context context, String key) {
            logEnabled = log;
            apiKey = key;
        }
    }
}
