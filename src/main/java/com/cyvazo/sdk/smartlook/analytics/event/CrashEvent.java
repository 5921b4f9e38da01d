package com.cyvazo.sdk.smartlook.analytics.event;

import mc.l_2;

import org.json.JSONObject;

public final class CrashEvent extends Event {
  public CrashEvent(String crashStackTrace, JSONObject properties) {
    // Crash events carry an empty name; the stack trace goes into value.
    super("", properties);
    l_2.f(crashStackTrace, "crashStackTrace");

    setType("error");
    setValue(crashStackTrace);
  }
}
