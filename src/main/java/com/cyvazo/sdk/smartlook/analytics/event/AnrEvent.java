/*
 * Builds the error event raised for an unresponsive app. The base Event supplies the id, the
 * timestamps and the background flag. This subclass fixes the name to ApplicationNotResponding,
 * sets the type to error and stores the trace as the value.
 */
package com.cyvazo.sdk.smartlook.analytics.event;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class AnrEvent extends Event {
  public static final AnrEventCompanion Companion = new AnrEventCompanion(null);
  private static final String ANR_EVENT_NAME = "ApplicationNotResponding";

  public AnrEvent(String startTrace, JSONObject properties) {
    super(ANR_EVENT_NAME, properties);
    Intrinsics.checkNotNullParameter(startTrace, "startTrace");

    // Type error makes isCustomEvent false for this event.
    setType("error");
    setValue(startTrace);
  }

  public static final class AnrEventCompanion {
    private AnrEventCompanion() {
    }

    public AnrEventCompanion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
