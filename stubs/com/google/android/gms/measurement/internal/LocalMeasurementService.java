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
    private final List<EventParcel> events = new ArrayList<>();
    private final Map<String, UserAttributeParcel> userProperties = new LinkedHashMap<>();
    private final List<ConditionalUserPropertyParcel> conditionalProperties = new ArrayList<>();
    /**
     * A new random id for each service object, where the real service keeps one app instance id on
     * disk across restarts.
     */
    private final String appInstanceId = UUID.randomUUID().toString();

    public synchronized List<EventParcel> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized Map<String, Object> getUserProperties() {
        Map<String, Object> values = new LinkedHashMap<>();
        for (UserAttributeParcel property : userProperties.values()) {
            values.put(property.name, property.value);
        }
        return values;
    }

    @Override
    public synchronized void logEvent(EventParcel event, AppMetadata metadata) {
        // Events stay in this in-memory list until resetSession, where the real service stores
        // them in its database for upload.
        events.add(event);
    }

    @Override
    public synchronized void setUserProperty(UserAttributeParcel property, AppMetadata metadata) {
        if (property.value == null) {
            userProperties.remove(property.name);
        } else {
            userProperties.put(property.name, property);
        }
    }

    @Override
    public synchronized void registerEventListener(EventParcel event, String packageName, String parameters) {
        events.add(event);
    }

    @Override
    public void beginSession(AppMetadata metadata) {
    }

    @Override
    public void endSession(AppMetadata metadata) {
    }

    @Override
    public synchronized void resetSession(AppMetadata metadata) {
        events.clear();
        userProperties.clear();
    }

    /**
     * Every stored property comes back whatever includeInternal says, where the real service
     * leaves out internal properties unless they are asked for.
     */
    @Override
    public synchronized List<UserAttributeParcel> getAllUserProperties(AppMetadata metadata, boolean includeInternal) {
        return new ArrayList<>(userProperties.values());
    }

    @Override
    public synchronized List<UserAttributeParcel> getUserProperties(String appId, String origin, boolean includeInternal, AppMetadata metadata) {
        return new ArrayList<>(userProperties.values());
    }

    @Override
    public synchronized List<UserAttributeParcel> getFilteredUserProperties(String packageName, String origin, String filter, boolean includeInternal) {
        return new ArrayList<>(userProperties.values());
    }

    @Override
    public synchronized List<ConditionalUserPropertyParcel> getConditionalUserProperties(String packageName, String eventName, String metadata) {
        return new ArrayList<>(conditionalProperties);
    }

    @Override
    public synchronized List<ConditionalUserPropertyParcel> queryConditionalProperties(String origin, String condition, AppMetadata metadata) {
        return new ArrayList<>(conditionalProperties);
    }

    @Override
    public synchronized void setConditionalUserProperty(ConditionalUserPropertyParcel property, AppMetadata metadata) {
        conditionalProperties.add(property);
    }

    @Override
    public synchronized void clearConditionalProperty(ConditionalUserPropertyParcel property) {
        conditionalProperties.remove(property);
    }

    @Override
    public byte[] getEventBytes(EventParcel event, String packageName) {
        Parcel parcel = Parcel.obtain();
        try {
            event.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public String getAppInstanceId(AppMetadata metadata) {
        return appInstanceId;
    }

    @Override
    public void sendTimestampedEvent(long timestamp, String name, String screenClass, String appId) {
    }
}
