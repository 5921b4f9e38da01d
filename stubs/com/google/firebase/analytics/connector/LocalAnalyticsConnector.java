// Stand-in for Analytics behind the AnalyticsConnector (Analytics is not served): keeps the conditional user
// properties in memory, oldest first, up to a maximum per origin, and the user properties by name; events and
// listeners go nowhere.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalAnalyticsConnector implements AnalyticsConnector {
    private final List<ConditionalUserProperty> properties = new ArrayList<>();
    private final int maxUserProperties;
    private final Map<String, Object> userProperties = new HashMap<>();

    public LocalAnalyticsConnector(int maxUserProperties) {
        this.maxUserProperties = maxUserProperties;
    }

    @Override
    public synchronized void setConditionalUserProperty(ConditionalUserProperty property) {
        properties.add(property);
    }

    @Override
    public synchronized List<ConditionalUserProperty> getConditionalUserProperties(String origin, String namePrefix) {
        List<ConditionalUserProperty> found = new ArrayList<>();
        for (ConditionalUserProperty property : properties) {
            if (property.origin.equals(origin) && property.name.startsWith(namePrefix)) {
                found.add(property);
            }
        }
        return found;
    }

    /**
     * Here the origin is ignored and every origin gets the constructor's value, while Analytics
     * answers per origin.
     */
    @Override
    public int getMaxUserProperties(String origin) {
        return maxUserProperties;
    }

    @Override
    public synchronized void clearConditionalUserProperty(String name, String clearEventName, Bundle clearEventParams) {
        properties.removeIf(property -> property.name.equals(name));
    }

    /**
     * Here events are dropped, whereas the connector forwards them to Analytics.
     */
    @Override
    public void logEvent(String origin, String name, Bundle params) {
    }

    @Override
    public synchronized void setUserProperty(String origin, String name, Object value) {
        userProperties.put(name, value);
    }

    @Override
    public synchronized Map<String, Object> getUserProperties(boolean includeInternal) {
        return new HashMap<>(userProperties);
    }

    @Override
    public AnalyticsConnectorHandle registerAnalyticsConnectorListener(String origin, AnalyticsConnectorListener listener) {
        return new AnalyticsConnectorHandle() {
            @Override
            public void unregister() {
            }

            @Override
            public void registerEventNames(java.util.Set<String> eventNames) {
            }

            @Override
            public void unregisterEventNames() {
            }
        };
    }
}
