// Stand-in for the measurement service of Google Analytics for Firebase: a Binder in this process (the tree's
// MeasurementServiceStub) that keeps the events and user properties it is sent, for a test or the start to read.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.measurement.MeasurementServiceStub;

public class LocalMeasurementService extends MeasurementServiceStub {
    private final List<o_2> events = new ArrayList<>();
    private final Map<String, f9_2> userProperties = new LinkedHashMap<>();
    private final List<u9_2> conditionalProperties = new ArrayList<>();
    private final String appInstanceId = UUID.randomUUID().toString();

    public synchronized List<o_2> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized Map<String, Object> getUserProperties() {
        Map<String, Object> values = new LinkedHashMap<>();
        for (f9_2 property : userProperties.values()) {
            values.put(property.name, property.value);
        }
        return values;
    }

    @Override
    public synchronized void logEvent(o_2 event, l9_2 metadata) {
        events.add(event);
    }

    @Override
    public synchronized void setUserProperty(f9_2 property, l9_2 metadata) {
        if (property.value == null) {
            userProperties.remove(property.name);
        } else {
            userProperties.put(property.name, property);
        }
    }

    @Override
    public synchronized void registerEventListener(o_2 event, String packageName, String parameters) {
        events.add(event);
    }

    @Override
    public void beginSession(l9_2 metadata) {
    }

    @Override
    public void endSession(l9_2 metadata) {
    }

    @Override
    public synchronized void resetSession(l9_2 metadata) {
        events.clear();
        userProperties.clear();
    }

    @Override
    public synchronized List<f9_2> getAllUserProperties(l9_2 metadata, boolean includeInternal) {
        return new ArrayList<>(userProperties.values());
    }

    @Override
    public synchronized List<f9_2> getUserProperties(String appId, String origin, boolean includeInternal, l9_2 metadata) {
        return new ArrayList<>(userProperties.values());
    }

    @Override
    public synchronized List<f9_2> getFilteredUserProperties(String packageName, String origin, String filter, boolean includeInternal) {
        return new ArrayList<>(userProperties.values());
    }

    @Override
    public synchronized List<u9_2> getConditionalUserProperties(String packageName, String eventName, String metadata) {
        return new ArrayList<>(conditionalProperties);
    }

    @Override
    public synchronized List<u9_2> queryConditionalProperties(String origin, String condition, l9_2 metadata) {
        return new ArrayList<>(conditionalProperties);
    }

    @Override
    public synchronized void setConditionalUserProperty(u9_2 property, l9_2 metadata) {
        conditionalProperties.add(property);
    }

    @Override
    public synchronized void clearConditionalProperty(u9_2 property) {
        conditionalProperties.remove(property);
    }

    @Override
    public byte[] getEventBytes(o_2 event, String packageName) {
        Parcel parcel = Parcel.obtain();
        try {
            event.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public String getAppInstanceId(l9_2 metadata) {
        return appInstanceId;
    }

    @Override
    public void sendTimestampedEvent(long timestamp, String name, String screenClass, String appId) {
    }
}
