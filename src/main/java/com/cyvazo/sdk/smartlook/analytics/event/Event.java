/*
 * Holds one analytics event and converts it to and from JSON. The short constructor stamps a fresh
 * id, an absolute creation time and a session-relative time, and reads the background flag from
 * the current session; subclasses then adjust fields through the setters. The long constructor
 * rebuilds an event from stored fields without consulting the session. toJson and
 * EventCompanion.fromJson use the same keys, so an event written by one can be read back by the
 * other.
 */
package com.cyvazo.sdk.smartlook.analytics.event;

import com.cyvazo.sdk.smartlook.analytics.Session;
import com.cyvazo.sdk.smartlook.di.ComponentRegistry;
import com.cyvazo.sdk.smartlook.json.JsonDeserializer;
import com.cyvazo.sdk.smartlook.json.JsonSerializable;
import com.cyvazo.sdk.smartlook.util.IdGenerator;
import com.cyvazo.sdk.smartlook.util.JsonArrayUtils;
import com.cyvazo.sdk.smartlook.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event implements JsonSerializable {

  public static final EventCompanion Companion = new EventCompanion(null);
  /**
   * Marks a duration that was never set. It is the default and is written to JSON as -1.
   */
  public static final long UNSET_DURATION = -1;
  public static final String MOBILE_SOURCE_TYPE = "mobile";
  /**
   * Wall-clock milliseconds when the event was built, whereas time holds milliseconds since the
   * session started.
   */
  private long createdAt;
  private long time;
  private String name = "";
  private JSONObject properties;
  private JSONObject internalProperties;
  private String type = "custom";
  private long duration = UNSET_DURATION;
  private String id = "";
  /**
   * Left public; getElements throws rather than return null if this is ever set to null.
   */
  public List<String> elements;
  private String screenName;
  /**
   * Free text whose meaning depends on the subclass, such as a stack trace, a status code or a
   * view name. It may be null.
   */
  private String value;
  private String sourceType = MOBILE_SOURCE_TYPE;

  public Event(String name, JSONObject properties) {
    Intrinsics.checkNotNullParameter(name, "name");
    this.name = name;
    this.id = IdGenerator.generateId();
    this.elements = new ArrayList<String>();
    this.properties = properties;
    // Timestamps and internal properties are filled last, and both read the session handle; the
    // long constructor never does.
    setupTimestamps();
    createInternalProperties();
  }

  private void createInternalProperties() {
    try {
      JSONObject internalProps = new JSONObject();
      // Only the background flag is taken from the cached session, and the event keeps no
      // reference to the session itself.
      Session currentSession = ComponentRegistry.Business.sessionHandle().getMemoryCachedSession("");
      internalProps.put("isBackground", currentSession.isBackground());
      internalProperties = internalProps;
    } catch (Throwable throwable) {
      // JSONObject.put declares JSONException while the constructor does not, so this rethrows it,
      // or anything else thrown here, unchanged.
      throw sneakyThrow(throwable);
    }
  }

  private void setupTimestamps() {
    createdAt = System.currentTimeMillis();
    long sessionStartTime = ComponentRegistry.Business.sessionHandle().getSessionStartTime();
    // Example: the session started at 10000 and now is 10250, so time is 250. With no start time
    // (0), time stays 0 instead of becoming a raw clock value.
    time = sessionStartTime != 0 ? System.currentTimeMillis() - sessionStartTime : sessionStartTime;
  }

  public Event(String name, String id, String screenName, List<String> elements, String value, long time, long createdAt, long duration, JSONObject properties, JSONObject internalProperties, String type, String sourceType, int mask, DefaultConstructorMarker marker) {
    // Bit 0x10 of mask stands for the value argument. When it is set, value is replaced by null;
    // every other bit is ignored.
    this(name, id, screenName, elements, (mask & 0x10) != 0 ? null : value, time, createdAt, duration, properties, internalProperties, type, sourceType);
  }

  public Event(String name, String id, String screenName, List<String> elements, String value, long time, long createdAt, long duration, JSONObject properties, JSONObject internalProperties, String type, String sourceType) {
    Intrinsics.checkNotNullParameter(name, "name");
    Intrinsics.checkNotNullParameter(id, "id");
    // screenName must be non-null here, even though the field and its setter allow null.
    Intrinsics.checkNotNullParameter(screenName, "screenName");
    Intrinsics.checkNotNullParameter(elements, "elements");
    Intrinsics.checkNotNullParameter(type, "type");
    Intrinsics.checkNotNullParameter(sourceType, "sourceType");
    this.name = name;
    this.id = id;
    this.screenName = screenName;
    // Copies elements into a new ArrayList, so later appends, as in SelectorEvent, neither change
    // the caller's list nor fail on an unmodifiable one.
    List<String> mutableElemets = new ArrayList<String>();
    mutableElemets.addAll(elements);
    this.elements = mutableElemets;
    this.value = value;
    this.time = time;
    this.createdAt = createdAt;
    this.duration = duration;
    this.properties = properties;
    this.internalProperties = internalProperties;
    this.type = type;
    this.sourceType = sourceType;
  }

  public final long getCreatedAt() {
    return createdAt;
  }

  public final void setCreatedAt(long createdAt) {
    this.createdAt = createdAt;
  }

  public final long getDuration() {
    return duration;
  }

  public final void setDuration(long duration) {
    this.duration = duration;
  }

  public final List<String> getElements() {
    List<String> list = this.elements;
    if (list == null) {
      // That call throws, so a null list never reaches the return.
      Intrinsics.throwUninitializedPropertyAccessException("elements");
    }
    return list;
  }

  public final void setElements(List<String> elements) {
    Intrinsics.checkNotNullParameter(elements, "<set-?>");
    this.elements = elements;
  }

  public final String getId() {
    return id;
  }

  public final void setId(String id) {
    Intrinsics.checkNotNullParameter(id, "<set-?>");
    this.id = id;
  }

  public final JSONObject getInternalProperties() {
    return internalProperties;
  }

  public final void setInternalProperties(JSONObject internalProperties) {
    this.internalProperties = internalProperties;
  }

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    Intrinsics.checkNotNullParameter(name, "<set-?>");
    this.name = name;
  }

  public final JSONObject getProperties() {
    return properties;
  }

  public final void setProperties(JSONObject properties) {
    this.properties = properties;
  }

  public final String getScreenName() {
    return screenName;
  }

  public final void setScreenName(String screenName) {
    this.screenName = screenName;
  }

  public final String getSourceType() {
    return sourceType;
  }

  public final void setSourceType(String sourceType) {
    Intrinsics.checkNotNullParameter(sourceType, "<set-?>");
    this.sourceType = sourceType;
  }

  public final long getTime() {
    return time;
  }

  public final void setTime(long time) {
    this.time = time;
  }

  public final String getType() {
    return type;
  }

  public final void setType(String type) {
    Intrinsics.checkNotNullParameter(type, "<set-?>");
    this.type = type;
  }

  public final String getValue() {
    return value;
  }

  public final void setValue(String value) {
    this.value = value;
  }

  public final boolean isCustomEvent() {
    // True only while type is exactly custom, the default. AnrEvent and CrashEvent set error and
    // RequestEvent sets request, so for them it is false.
    return Intrinsics.areEqual(this.type, "custom");
  }

  @Override
  public JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject();
    json.put("name", this.name);
    json.put("id", this.id);
    // screenName is written under pageUrl and properties under props; fromJson reads the same keys
    // back.
    json.put("pageUrl", this.screenName);
    json.put("elements", JsonUtils.INSTANCE.toJsonArray(this.elements));
    json.put("value", this.value);
    json.put("time", this.time);
    json.put("createdAt", this.createdAt);
    json.put("duration", this.duration);
    json.put("props", this.properties);
    json.put("internalProps", this.internalProperties);
    json.put("type", this.type);
    json.put("sourceType", this.sourceType);
    return json;
  }

  @Override
  public String toString() {
    // Leaves out id, screen name, elements, value and source type.
    return "Event{createdAt=" + this.createdAt + ", time=" + this.time + ", name='" + this.name + "', properties=" + this.properties + ", internalProps=" + this.internalProperties + ", type='" + this.type + "', duration=" + this.duration + "}";
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is not checked at run time, so the original throwable propagates as is. The return
    // type only lets callers write throw.
    throw (T) thrown;
  }

  public static final class EventCompanion implements JsonDeserializer<Event> {

    private EventCompanion() {
    }

    public EventCompanion(DefaultConstructorMarker marker) {
      this();
    }

    @Override
    public final Event fromJson(String json) {
      // Delegates string input to the shared default in JsonDeserializer.
      return JsonDeserializer.DefaultImpls.fromJson(this, json);
    }

    public final List<Event> fromJsonArray(JSONArray json) throws JSONException {
      Intrinsics.checkNotNullParameter(json, "json");
      Iterable<JSONObject> jsonObjects = JsonArrayUtils.toJsonObjects(json);
      // The initial capacity is the size when the iterable is a collection, and 10 otherwise.
      ArrayList<Event> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(jsonObjects, 10));
      for (JSONObject it : jsonObjects) {
        // Each entry goes through fromJson(JSONObject), so one malformed entry throws
        // JSONException and no partial list is returned.
        arrayList.add(Event.Companion.fromJson(it));
      }
      return arrayList;
    }

    /**
     * Keys read with get must be present or JSONException is thrown: name, id, elements, time,
     * createdAt, duration, internalProps, type and sourceType. pageUrl, value and props are
     * optional.
     */
    @Override
    public final Event fromJson(JSONObject json) throws JSONException {
      Intrinsics.checkNotNullParameter(json, "json");
      String name = json.getString("name");
      Intrinsics.checkNotNullExpressionValue(name, "json.getString(\"name\")");
      String id = json.getString("id");
      Intrinsics.checkNotNullExpressionValue(id, "json.getString(\"id\")");
      // optString yields an empty string for a missing key, so an absent pageUrl or value comes
      // back empty rather than null.
      String screenName = json.optString("pageUrl");
      Intrinsics.checkNotNullExpressionValue(screenName, "json.optString(\"pageUrl\")");
      JSONArray array = json.getJSONArray("elements");
      Intrinsics.checkNotNullExpressionValue(array, "json.getJSONArray(\"elements\")");
      List elements = JsonArrayUtils.toStringList(array);
      String value = json.optString("value");
      long time = json.getLong("time");
      long createdAt = json.getLong("createdAt");
      long duration = json.getLong("duration");
      // optJSONObject gives null when props is missing, which matches events built with null
      // properties.
      JSONObject properties = json.optJSONObject("props");
      JSONObject internalProperties = json.getJSONObject("internalProps");
      String type = json.getString("type");
      Intrinsics.checkNotNullExpressionValue(type, "json.getString(\"type\")");
      String sourceType = json.getString("sourceType");
      Intrinsics.checkNotNullExpressionValue(sourceType, "json.getString(\"sourceType\")");
      // Uses the long constructor, so no new id or timestamps are generated and the session is not
      // read.
      return new Event(name, id, screenName, (List<String>) elements, value, time, createdAt, duration, properties, internalProperties, type, sourceType);
    }
  }
}
