// Stand-in for Facebook's AppEventsLogger (not served): each logger records the events it is given
// until flush hands them to the shared sent list; user id and user properties are recorded too.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;
import java.util.List;

public final class AppEventsLogger {
    public static final List<String> sentEvents = new ArrayList<>();
    public static final List<Bundle> userProperties = new ArrayList<>();
    public static String userId;

    public final List<String> pendingEvents = new ArrayList<>();

    private AppEventsLogger() {}

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name, Bundle params) {
        // This stub drops the params Bundle and keeps only the event name, whereas the Facebook
        // SDK logs the parameters with the event.
        pendingEvents.add(name);
    }

    public void flush() {
        sentEvents.addAll(pendingEvents);
        pendingEvents.clear();
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static void updateUserProperties(Bundle properties, GraphRequest.Callback callback) {
        userProperties.add(new Bundle(properties));
        if (callback != null) callback.onCompleted(new GraphResponse(properties));
    }
}
