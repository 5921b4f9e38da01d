/*
 * Builds screen enter and exit events named Screen. The caller supplies the id, screen name, type
 * and duration, and the time is recomputed from the session start. The companion maps a view state
 * to the event type and wraps a view type in a properties object; callers would use these to build
 * the type and properties arguments.
 */
package com.cyvazo.sdk.smartlook.analytics.event;

import com.cyvazo.sdk.smartlook.di.ComponentRegistry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenEvent extends Event {
  public static final ScreenEventCompanion Companion = new ScreenEventCompanion(null);

  public ScreenEvent(String screenId, String screenName, long duration, String type, JSONObject properties) {
    super("Screen", properties);
    Intrinsics.checkNotNullParameter(screenId, "id");
    Intrinsics.checkNotNullParameter(screenName, "screenName");
    Intrinsics.checkNotNullParameter(type, "type");

    setType(type);
    // Replaces the generated id with the caller's screen id.
    setId(screenId);
    setScreenName(screenName);
    // No zero check: if the session start is 0, time becomes the full clock value.
    setTime(System.currentTimeMillis() - ComponentRegistry.Business.sessionHandle().getSessionStartTime());
    setDuration(duration);
  }

  public static final class ScreenEventCompanion {
    private ScreenEventCompanion() {
    }

    public ScreenEventCompanion(DefaultConstructorMarker marker) {
      this();
    }

    public final String viewStateToEventType(String viewState) {
      Intrinsics.checkNotNullParameter(viewState, "viewState");
      // Only the exact string start maps to url; any other state, including an empty one, maps to
      // url_exit.
      if (Intrinsics.areEqual(viewState, "start")) {
        return "url";
      }
      return "url_exit";
    }

    public final JSONObject generateViewTypeJson(String viewType) {
      Intrinsics.checkNotNullParameter(viewType, "viewType");
      JSONObject properties = new JSONObject();
      try {
        // The exception is swallowed, so the caller may get an object without the type key.
        properties.put("type", viewType);
      } catch (JSONException e) {
      }
      return properties;
    }
  }
}
