package com.cyvazo.sdk.smartlook.analytics.event;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Builds a user-named custom event. It keeps the base type custom, sets an explicit duration and
 * puts the reason in value.
 */
public final class CustomEvent extends Event {
  public CustomEvent(String eventName, long duration, JSONObject properties, String reason) {
    super(eventName, properties);
    Intrinsics.checkNotNullParameter(eventName, "eventName");
    Intrinsics.checkNotNullParameter(reason, "reason");

    setType("custom");
    setDuration(duration);
    setValue(reason);
  }

  public CustomEvent(String eventName, long duration, JSONObject properties, String reason, int mask, DefaultConstructorMarker marker) {
    // Bit 8 of mask stands for the reason argument. When it is set, reason becomes an empty
    // string; every other bit is ignored.
    this(eventName, duration, properties, (mask & 8) != 0 ? "" : reason);
  }
}
