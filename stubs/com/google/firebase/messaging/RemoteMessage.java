// Stand-in for Firebase Cloud Messaging's RemoteMessage: the data pairs and the notification title/body
// ("title", "body" keys, as FCM's notification payload) of one push message.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) data.put(key, value.toString());
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        // Title and body also stay in getData(); FCM keeps notification fields out of the data
        // map.
        if (!data.containsKey("title") && !data.containsKey("body")) return null;
        return new Notification(data.get("title"), data.get("body"));
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
