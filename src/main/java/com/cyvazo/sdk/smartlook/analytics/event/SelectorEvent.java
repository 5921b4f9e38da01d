package com.cyvazo.sdk.smartlook.analytics.event;

import cc.j_2;

import com.cyvazo.sdk.smartlook.analytics.events2.Selector;
import com.cyvazo.sdk.smartlook.di.ComponentRegistry;

import java.util.List;

import mc.l_2;

import org.json.JSONObject;

import sc.f_2;

public final class SelectorEvent extends Event {
  public SelectorEvent(String type, Selector selector, JSONObject properties) {
    super("Selector", properties);
    l_2.f(type, "type");
    l_2.f(selector, "selector");

    setType(type);
    setId(selector.getId());
    setScreenName(selector.getActivityName());
    setValue(selector.getViewName());
    setDuration(selector.getDuration());

    // Elements are appended in fixed order: processed selector name, view name, activity name.
    // Null values become empty strings.
    List<String> elements = getElements();
    elements.add(j_2.y(f_2.U(selector.getSelectorName(), new String[]{"/"}, false, 0, 6, null)));

    String value = getValue();
    if (value == null) {
      value = "";
    }
    elements.add(value);

    String screenName = getScreenName();
    if (screenName == null) {
      screenName = "";
    }
    elements.add(screenName);

    // Replaces the constructor's time without its zero check.
    setTime(System.currentTimeMillis() - ComponentRegistry.Business.sessionHandle().getSessionStartTime());
  }
}
