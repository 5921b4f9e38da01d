/*
 * Builds an interaction event from a Selector. It copies the selector's id, activity name, view
 * name and duration into the base fields. It then appends three entries to elements in a fixed
 * order: the last path segment of the selector name, the view name, then the screen name.
 */
package com.cyvazo.sdk.smartlook.analytics.event;

import com.cyvazo.sdk.smartlook.analytics.events2.Selector;
import com.cyvazo.sdk.smartlook.di.ComponentRegistry;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class SelectorEvent extends Event {
  public SelectorEvent(String type, Selector selector, JSONObject properties) {
    super("Selector", properties);
    Intrinsics.checkNotNullParameter(type, "type");
    Intrinsics.checkNotNullParameter(selector, "selector");

    setType(type);
    setId(selector.getId());
    setScreenName(selector.getActivityName());
    setValue(selector.getViewName());
    setDuration(selector.getDuration());

    List<String> elements = getElements();
    // Keeps the text after the last slash, so a/b/Button gives Button; a name without a slash is
    // kept whole.
    elements.add(CollectionsKt.last(StringsKt.split(selector.getSelectorName(), new String[]{"/"}, false, 0)));

    // A null view name is stored as an empty string, so elements always gets exactly three
    // entries.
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

    // Recomputed after the base constructor, without its zero check on the session start time.
    setTime(System.currentTimeMillis() - ComponentRegistry.Business.sessionHandle().getSessionStartTime());
  }
}
