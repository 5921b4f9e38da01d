package com.cyvazo.sdk.smartlook.analytics.event;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Records a crash as an error event with an empty name, carrying the stack trace in its value.
 */
public final class CrashEvent extends Event {
  public CrashEvent(String crashStackTrace, JSONObject properties) {
    super("", properties);
    Intrinsics.checkNotNullParameter(crashStackTrace, "crashStackTrace");

    setType("error");
    setValue(crashStackTrace);
  }
}
