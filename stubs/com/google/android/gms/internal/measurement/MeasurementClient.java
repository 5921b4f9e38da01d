// Stand-in for the measurement client of Google Analytics for Firebase (play-services-measurement, not served):
// it binds the measurement service and sends it events and user properties through an IMeasurementService proxy;
// the rest of its state (user id, screen, consent, default parameters, conditional properties) stays in memory.
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.UserAttributeParcel;
import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.EventParams;
import com.google.android.gms.measurement.internal.EventParcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import analytics.AppMeasurementClient;

public class MeasurementClient {
    public static final String SERVICE_ACTION = "com.google.android.gms.measurement.START";
    private static final String DESCRIPTOR = "com.google.android.gms.measurement.internal.IMeasurementService";
    private static MeasurementClient instance;

    private final Context context;
    private final String gmpAppId;
    private final AppMeasurementClient client = new AppMeasurementClient(this);
    private final Random random = new Random();
    private final List<Bundle> conditionalProperties = new ArrayList<>();
    private final Bundle consent = new Bundle();
    private Bundle defaultParameters = new Bundle();
    private IBinder service;
    private String userId;
    private String screenName;
    private String screenClass;

    private MeasurementClient(Context context, String gmpAppId) {
        this.context = context;
        this.gmpAppId = gmpAppId;
        context.bindService(new Intent(SERVICE_ACTION).setPackage("com.google.android.gms"), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = binder;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public static MeasurementClient getInstance(Context context) {
        return getInstance(context, null, null, null, null);
    }

    public static synchronized MeasurementClient getInstance(Context context, String origin, String appIdOrigin, String gmpAppId, Bundle extras) {
        if (instance == null) {
            instance = new MeasurementClient(context.getApplicationContext(), gmpAppId);
        }
        return instance;
    }

    public AppMeasurementClient getAppMeasurementClient() {
        return client;
    }

    public void clearSession(String origin) {
        call(18, request(new Object[] {metadata()}));
    }

    public void logEvent(String name, String origin, Bundle params) {
        call(1, request(new Object[] {new EventParcel(name, new EventParams(params), origin, System.currentTimeMillis()), metadata()}));
    }

    /**
     * Only kept in memory and carried in the AppMetadata of later calls, while Firebase Analytics
     * also records the id as a user property.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTimestamp() {
        return random.nextLong();
    }

    public String getAppId() {
        return context.getPackageName();
    }

    public String getAppInstanceId() {
        Parcel reply = call(11, request(new Object[] {metadata()}));
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    public String getGmpAppId() {
        return gmpAppId;
    }

    public String getCurrentScreenClass() {
        return screenClass;
    }

    public String getCurrentScreenName() {
        return screenName;
    }

    public List<Bundle> getConditionalUserProperties(String origin, String namePrefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : conditionalProperties) {
            String name = property.getString("name");
            if (namePrefix == null || (name != null && name.startsWith(namePrefix))) {
                found.add(new Bundle(property));
            }
        }
        return found;
    }

    public int getMaxUserProperties(String origin) {
        return 25;
    }

    public Map<String, Object> getUserProperties(String origin, String namePrefix, boolean includeInternal) {
        Parcel data = request(new Object[] {null, origin});
        data.writeInt(includeInternal ? 1 : 0);
        ParcelHelpers.writeTypedObject(data, metadata());
        Parcel reply = call(14, data);
        try {
            Map<String, Object> properties = new HashMap<>();
            for (UserAttributeParcel property : reply.createTypedArrayList(UserAttributeParcel.CREATOR)) {
                if (namePrefix == null || property.name.startsWith(namePrefix)) {
                    properties.put(property.name, property.value);
                }
            }
            return properties;
        } finally {
            reply.recycle();
        }
    }

    public void setConditionalUserProperty(String origin, String name, Bundle property) {
        Bundle copy = property == null ? new Bundle() : new Bundle(property);
        copy.putString("origin", origin);
        copy.putString("name", name);
        conditionalProperties.add(copy);
    }

    /**
     * Merges into the stored defaults, so a null Bundle keeps them and a null value is stored as
     * null. Firebase Analytics clears all defaults on a null Bundle and a key on a null value, and
     * adds the defaults to each event, which logEvent here never does.
     */
    public Bundle setEventParameters(Bundle params, boolean parseOnly) {
        Bundle merged = new Bundle(defaultParameters);
        if (params != null) {
            merged.putAll(params);
        }
        if (!parseOnly) {
            defaultParameters = merged;
        }
        return new Bundle(merged);
    }

    public void setConsentSettings(Bundle consentSettings) {
        consent.putAll(consentSettings);
    }

    public void setCurrentScreen(Activity activity, String name, String screenClass) {
        this.screenName = name;
        this.screenClass = screenClass != null ? screenClass : activity.getClass().getCanonicalName();
    }

    public void setUserProperty(String origin, String name, Object value) {
        call(2, request(new Object[] {new UserAttributeParcel(name, value, origin, System.currentTimeMillis()), metadata()}));
    }

    private AppMetadata metadata() {
        return new AppMetadata(context.getPackageName(), gmpAppId, userId);
    }

    /** A request parcel: the interface token, then each argument (strings as strings, the rest as typed objects). */
    private static Parcel request(Object[] args) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        for (Object arg : args) {
            if (arg == null || arg instanceof String) {
                data.writeString((String) arg);
            } else {
                ParcelHelpers.writeTypedObject(data, (android.os.Parcelable) arg);
            }
        }
        return data;
    }

    private Parcel call(int code, Parcel data) {
        // Until the bind completes, any call through here throws, while Firebase Analytics's
        // logEvent and setUserProperty do not throw for an unbound service.
        if (service == null) {
            throw new IllegalStateException("The measurement service is not bound.");
        }
        Parcel reply = Parcel.obtain();
        try {
            service.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
        }
    }
}
