/*
 * Declares the measurement operations available to callers. It covers logging and sending events
 * for an origin and registering an EventCallback. It also covers reading and writing user and
 * conditional properties, reading app id, name, version, current screen, server time and the user
 * property limit, and setting the screen, the collection flag and the user id.
 */
package app.measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementProxy {

    void sendEvent(String origin, String name, Bundle extras);

    void logEvent(String origin, String eventName, Bundle params);

    void registerEventListener(EventCallback listener);

    Map<String, Object> getUserProperties(
            String origin, String key, boolean clearCache);

    void setUserProperty(String origin, String name, Object value);

    List<Bundle> getConditionalProperties(String origin, String prefix);

    void setConditionalDefaults(Bundle data);

    String getAppId();

    String getAppName();

    String getAppVersion();

    String getCurrentScreenName();

    long getServerTime();

    int getMaxUserProperties(String origin);

    void setCurrentScreen(String name);

    void setDataCollectionEnabled(boolean enabled);

    void setUserId(String id);
}
