/*
 * Turns an intercepted network request into a request event. The status code goes in value, the
 * URL goes in screenName (serialized as pageUrl), and the request's own start time and duration
 * replace the base timestamps.
 */
package com.cyvazo.sdk.smartlook.analytics.event;

import com.cyvazo.sdk.smartlook.di.ComponentRegistry;
import com.cyvazo.sdk.smartlook.interceptors.model.InterceptedRequest;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class RequestEvent extends Event {
  public RequestEvent(InterceptedRequest interceptedRequest, JSONObject properties) {
    super("request", properties);
    Intrinsics.checkNotNullParameter(interceptedRequest, "interceptedRequest");

    setType("request");
    setValue(String.valueOf(interceptedRequest.getStatusCode()));
    // Unlike the base constructor there is no zero check here: with a session start of 0, time is
    // the request's raw start time.
    setTime(interceptedRequest.getStartTime() - ComponentRegistry.Business.sessionHandle().getSessionStartTime());
    setDuration(interceptedRequest.getDuration());
    setScreenName(interceptedRequest.getUrl());
  }
}
