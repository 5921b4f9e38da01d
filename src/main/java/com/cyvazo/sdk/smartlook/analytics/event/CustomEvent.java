package com.cyvazo.sdk.smartlook.analytics.event;

import mc.g_2;
import mc.l_2;

import org.json.JSONObject;

public final class CustomEvent extends Event {
  public CustomEvent(String eventName, long duration, JSONObject properties, String reason) {
    super(eventName, properties);
    l_2.f(eventName, "eventName");
    l_2.f(reason, "reason");

    // Event already defaults to "custom"; setting it here keeps the type explicit.
    setType("custom");
    setDuration(duration);
    setValue(reason);
  }

  public CustomEvent(String eventName, long duration, JSONObject properties, String reason, int mask, g_2 marker) {
    // Mask bit 8 replaces reason with an empty string; marker has no effect.
    this(eventName, duration, properties, (mask & 8) != 0 ? "" : reason);
  }
}
