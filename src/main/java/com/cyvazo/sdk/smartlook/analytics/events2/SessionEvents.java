/*
 * Collects one recorded session's touch, selector, screen-appearance, orientation, keyboard and
 * request events, plus custom events, and serializes them to a JSON object. The public constructor
 * reads the current video size and custom events from shared components. It then calls normalize,
 * which rebases event times and scales coordinates from the screen's DIP size to the video size.
 * For each event it picks the scale slot for the orientation in force at that event's time. The
 * parser rebuilds an instance from the same JSON keys through the private full-field constructor.
 */
package com.cyvazo.sdk.smartlook.analytics.events2;

import com.cyvazo.sdk.smartlook.analytics.event.Event;
import com.cyvazo.sdk.smartlook.analytics.recording.events2.orientation.OrientationConverter;
import com.cyvazo.sdk.smartlook.analytics.highlight.ViewSize;
import com.cyvazo.sdk.smartlook.di.ComponentRegistry;
import com.cyvazo.sdk.smartlook.interceptors.model.InterceptedRequest;
import com.cyvazo.sdk.smartlook.json.JsonDeserializer;
import com.cyvazo.sdk.smartlook.json.JsonSerializable;
import com.cyvazo.sdk.smartlook.util.DebugFormatter;
import com.cyvazo.sdk.smartlook.util.JsonArrayUtils;
import com.cyvazo.sdk.smartlook.util.Logger;
import com.cyvazo.sdk.smartlook.util.PropertyStorage;
import com.cyvazo.sdk.smartlook.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionEvents implements JsonSerializable {
    /**
     * Shared parser whose fromJson reads back exactly the keys that toJson writes.
     */
    public static final SessionEventsParser Companion = new SessionEventsParser();

    /**
     * Stores every field as given and never calls normalize, so values read back from JSON are not
     * shifted or scaled a second time.
     */
    private SessionEvents(List<MultiTouchEvent> multiTouches, List<Selector> selectorEvents, List<ActiveViewEvent> activeViews, List<OrientationEvent> orientationEvents, List<KeyboardEvent> keyboardEvents, List<InterceptedRequest> interceptedRequests, long startTimestamp, long duration, List<? extends Event> customEvents, int videoWidth, int videoHeight, double screenX, double screenY) {
        this.multiTouches = multiTouches;
        this.selectorEvents = selectorEvents;
        this.activeViews = activeViews;
        this.orientationEvents = orientationEvents;
        this.keyboardEvents = keyboardEvents;
        this.interceptedRequests = interceptedRequests;
        this.startTimestamp = startTimestamp;
        this.duration = duration;
        this.customEvents = customEvents;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.screenX = screenX;
        this.screenY = screenY;
    }

    /**
     * @param name           used to look up the custom events
     * @param screenX        screen size X
     * @param screenY        screen size Y
     */
    public SessionEvents(List<MultiTouchEvent> multiTouches, List<Selector> selectorEvents, List<ActiveViewEvent> activeViews, List<OrientationEvent> orientationEvents, List<KeyboardEvent> keyboardEvents, List<InterceptedRequest> interceptedRequests, long startTimestamp, String name, int customEventsCount, long duration, double screenX, double screenY) {
        // The stored duration is measured from startTimestamp to the current time. The duration
        // argument is used only as the offset subtracted from selector, touch and keyboard times
        // in normalize.
        this.multiTouches = multiTouches;
        this.selectorEvents = selectorEvents;
        this.activeViews = activeViews;
        this.orientationEvents = orientationEvents;
        this.keyboardEvents = keyboardEvents;
        this.interceptedRequests = interceptedRequests;
        this.startTimestamp = startTimestamp;
        this.screenX = screenX;
        this.screenY = screenY;
        this.duration = System.currentTimeMillis() - startTimestamp;
        // Custom events come from the shared event tracker, looked up by name, with
        // customEventsCount passed along.
        this.customEvents = ComponentRegistry.INSTANCE.getEventTracker().getWholeSessionEvents(name, customEventsCount);
        // The stored video size comes from PropertyStorage, while normalize scales against the
        // video config size taken from ComponentRegistry.
        ViewSize videoSize = PropertyStorage.getVideoSize();
        this.videoWidth = videoSize.getWidth();
        this.videoHeight = videoSize.getHeight();
        // Must run after every list and screenX/screenY are assigned, because normalize reads them
        // and rewrites the list elements in place.
        normalize(duration);
    }

    /**
     * A null current orientation from ScreenUtils counts as 0 when the ratios are built.
     * Orientation events are rebased last: orientationAtTime compares each event's raw time with
     * raw orientation times, and rebasing orientationEvents earlier would compare shifted times
     * against absolute timestamps.
     */
    private void normalize(long duration) {
        Integer orientation = ScreenUtils.getOrientation();
        ScaleRatios ratios = new ScaleRatios(orientation != null ? orientation : 0, screenX, screenY, ComponentRegistry.INSTANCE.getVideoConfig().getWidth(), ComponentRegistry.INSTANCE.getVideoConfig().getHeight());
        normalizeActiveViews();
        normalizeSelectors(duration, ratios);
        normalizeMultitouch(duration, ratios);
        normalizeKeyboardEvent(duration, ratios);
        normalizeInterceptedRequests();
        normalizeOrientationEvents();
    }

    /**
     * Active-view times become offsets from startTimestamp; no coordinate scaling applies to them.
     */
    private void normalizeActiveViews() {
        for (ActiveViewEvent event : activeViews) {
            event.setTime(event.getTime() - startTimestamp);
        }
    }

    /**
     * Request times are rebased the same way as active views, with no scaling.
     */
    private void normalizeInterceptedRequests() {
        for (InterceptedRequest event : interceptedRequests) {
            event.setTime(event.getTime() - startTimestamp);
        }
    }

    /**
     * The orientation is looked up from the event's original time before that time is shifted by
     * duration. Swapping these two steps would pick the orientation for the wrong moment.
     */
    private void normalizeKeyboardEvent(long duration, ScaleRatios ratios) {
        for (KeyboardEvent event : keyboardEvents) {
            int orientation = orientationAtTime(event.getTime());
            event.setTime(event.getTime() - duration);
            normalizeViewFrame("NormalizeKeyboardEvent", ratios.getRatioX(orientation), ratios.getRatioY(orientation), event.getViewFrame());
        }
    }

    /**
     * Every touch point of one event is scaled with the same pair of ratios, chosen by the
     * orientation at the event's original time.
     */
    private void normalizeMultitouch(long duration, ScaleRatios ratios) {
        for (MultiTouchEvent event : multiTouches) {
            int orientation = orientationAtTime(event.getTime());
            event.setTime(event.getTime() - duration);
            for (TouchPoint touch : event.getTouches()) {
                normalizeTouch("NormalizeTouch", ratios.getRatioX(orientation), ratios.getRatioY(orientation), touch);
            }
        }
    }

    /**
     * Must stay the last normalization step, because the other steps look up orientations against
     * these times while they are still unshifted.
     */
    private void normalizeOrientationEvents() {
        for (OrientationEvent event : orientationEvents) {
            event.setTime(event.getTime() - startTimestamp);
        }
    }

    /**
     * Same order as keyboard events: find the orientation first, then shift the time, then scale
     * the view frame.
     */
    private void normalizeSelectors(long duration, ScaleRatios ratios) {
        for (Selector event : selectorEvents) {
            int orientation = orientationAtTime(event.getTime());
            event.setTime(event.getTime() - duration);
            normalizeViewFrame("NormalizeSelector", ratios.getRatioX(orientation), ratios.getRatioY(orientation), event.getViewFrame());
        }
    }

    /**
     * Scales in place. The product is a double cast to int, which truncates toward zero; for
     * example, x = 101 with ratioX 0.5 gives 50.5 and stores 50. Values before and after are
     * logged at level -1.
     */
    private void normalizeTouch(String TAG, double ratioX, double ratioY, TouchPoint touch) {
        Logger.log(-1, TAG, "Before: " + DebugFormatter.format(touch));
        touch.setX((int) (((float) touch.getX()) * ratioX));
        touch.setY((int) (((float) touch.getY()) * ratioY));
        Logger.log(-1, TAG, "After: " + DebugFormatter.format(touch));
    }

    /**
     * The X position and width use ratioX, the Y position and height use ratioY, and each result
     * is truncated to int. For example, a frame at (100, 300) sized 200x50 with ratios 0.5 and
     * 0.75 becomes (50, 225) sized 100x37.
     */
    private void normalizeViewFrame(String TAG, double ratioX, double ratioY, ViewFrame viewFrame) {
        Logger.log(-1, TAG, "Before: " + DebugFormatter.format(viewFrame));
        viewFrame.setWidth((int) (((float) viewFrame.getWidth()) * ratioX));
        viewFrame.setHeight((int) (((float) viewFrame.getHeight()) * ratioY));
        viewFrame.setX((int) (((float) viewFrame.getX()) * ratioX));
        viewFrame.setY((int) (((float) viewFrame.getY()) * ratioY));
        Logger.log(-1, TAG, "After: " + DebugFormatter.format(viewFrame));
    }

    /**
     * The orientation events are expected in ascending time order. The method keeps the converted
     * orientation of the latest event at or before timeStamp and stops at the first later one.
     * With no such event, or an empty list, it returns 0. The result indexes the two-slot arrays
     * in ScaleRatios, so only 0 and 1 are usable values.
     */
    private int orientationAtTime(long timeStamp) {
        Integer orientation = null;
        for (OrientationEvent orientationEvent : orientationEvents) {
            if (orientationEvent.getTime() <= timeStamp) {
                orientation = OrientationConverter.Companion.toSimpleOrientation(orientationEvent.getOrientation());
            } else {
                return orientation != null ? orientation : 0;
            }
        }
        return orientation != null ? orientation : 0;
    }

    private List<MultiTouchEvent> multiTouches;
    private List<Selector> selectorEvents;
    private List<ActiveViewEvent> activeViews;
    private List<OrientationEvent> orientationEvents;
    private List<KeyboardEvent> keyboardEvents;
    private List<InterceptedRequest> interceptedRequests;
    /**
     * Absolute start time; it is the base subtracted from active-view, request and orientation
     * times.
     */
    private long startTimestamp;
    /**
     * Set to the current time minus startTimestamp by the public constructor, or read from
     * session_duration by the parser.
     */
    private long duration;
    private List<? extends Event> customEvents;
    private int videoWidth;
    private int videoHeight;
    /**
     * Screen size in DIP; it serves as the denominator of every scale ratio.
     */
    private double screenX;
    private double screenY;

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartTimestamp() {
        return this.startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();

            // The JSON keys differ from the Java names; for example, activeViews is written as
            // vc_appear_events and interceptedRequests as requests. SessionEventsParser reads the
            // same keys, so renaming a key on one side breaks the round trip.
            jsonObject.put("multi_touches", JsonArrayUtils.toJsonArray(multiTouches));
            jsonObject.put("selector_events", JsonArrayUtils.toJsonArray(selectorEvents));
            jsonObject.put("vc_appear_events", JsonArrayUtils.toJsonArray(activeViews));
            jsonObject.put("orientation_events", JsonArrayUtils.toJsonArray(orientationEvents));
            jsonObject.put("keyboard_events", JsonArrayUtils.toJsonArray(keyboardEvents));
            jsonObject.put("requests", JsonArrayUtils.toJsonArray(interceptedRequests));

            jsonObject.put("session_start", startTimestamp);
            jsonObject.put("session_duration", duration);
            jsonObject.put("custom_events", JsonArrayUtils.toJsonArray(customEvents));

            jsonObject.put("videoWidth", videoWidth);
            jsonObject.put("videoHeight", videoHeight);
            jsonObject.put("screenX", screenX);
            jsonObject.put("screenY", screenY);

            return jsonObject;
        } catch (JSONException e) {
            // A JSONException escapes unchecked through sneakyThrow. The throw keyword here only
            // satisfies the compiler, since sneakyThrow never returns normally.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original checked exception object is
        // thrown unchanged.
        throw (T) thrown;
    }

    private SessionEvents() {
    }

    /**
     * Slot 0 and slot 1 hold the X and Y ratios for the two simple orientations. Slot 1 swaps
     * which video side is divided by which screen side.
     */
    public final class ScaleRatios {
        private final double[] ratioX = new double[2];
        private final double[] ratioY = new double[2];

        public ScaleRatios(int orientation, double widthInDIP, double heightInDIP, int videoWidth, int videoHeight) {
            // Portrait case: current orientation 0 and a screen narrower than it is tall. For
            // example, a screen of 360x640 DIP with a 360x480 video gives slot 0 ratios of 1.0 and
            // 0.75, and slot 1 ratios of 0.75 and 1.0.
            if (orientation == 0 && widthInDIP < heightInDIP) {
                this.ratioX[0] = ((float) videoWidth) / widthInDIP;
                this.ratioY[0] = ((float) videoHeight) / heightInDIP;
                this.ratioX[1] = ((float) videoHeight) / heightInDIP;
                this.ratioY[1] = ((float) videoWidth) / widthInDIP;
            } else {
                // Otherwise the video sides are paired with the opposite screen sides. A 640x360
                // screen with a 360x480 video gives slot 0 ratios of 0.75 and 1.0, and slot 1
                // ratios of 1.0 and 0.75. A zero screen side makes the double division yield
                // Infinity or NaN instead of throwing.
                this.ratioX[0] = ((float) videoHeight) / widthInDIP;
                this.ratioY[0] = ((float) videoWidth) / heightInDIP;
                this.ratioX[1] = ((float) videoWidth) / heightInDIP;
                this.ratioY[1] = ((float) videoHeight) / widthInDIP;
            }
        }

        /**
         * Any orientation other than 0 or 1 throws ArrayIndexOutOfBoundsException.
         */
        public final double getRatioX(int orientation) {
            return this.ratioX[orientation];
        }

        public final double getRatioY(int orientation) {
            return this.ratioY[orientation];
        }
    }

    public static final class SessionEventsParser implements JsonDeserializer<SessionEvents> {

        private SessionEventsParser() {
        }

        @Override
        public SessionEvents fromJson(String json) {
            return JsonDeserializer.DefaultImpls.fromJson(this, json);
        }

        @Override
        public SessionEvents fromJson(JSONObject jsonObject) throws JSONException {
            // Every key is read with a get method, so a missing or mistyped key throws
            // JSONException instead of falling back to a default; an empty array gives an empty
            // list.
            JSONArray multiTouchesJson = jsonObject.getJSONArray("multi_touches");
            JSONArray selectorEventsJson = jsonObject.getJSONArray("selector_events");
            JSONArray activeViewsJson = jsonObject.getJSONArray("vc_appear_events");
            JSONArray orientationEventsJson = jsonObject.getJSONArray("orientation_events");
            JSONArray keyboardEventsJson = jsonObject.getJSONArray("keyboard_events");
            JSONArray interceptedRequestsJson = jsonObject.getJSONArray("requests");


            JSONArray customEventsJson = jsonObject.getJSONArray("custom_events");

            Iterable<JSONObject> multiTouchesJsonIterable = JsonArrayUtils.toJsonObjects(multiTouchesJson);
            // collectionSizeOrDefault returns the iterable's size when it is a Collection and 10
            // otherwise. The value is only the initial list capacity.
            List<MultiTouchEvent> multiTouches = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(multiTouchesJsonIterable, 10));
            for (JSONObject item : multiTouchesJsonIterable) {
                multiTouches.add(MultiTouchEvent.Companion.fromJson(item));
            }

            Iterable<JSONObject> selectorEventsJsonIterable = JsonArrayUtils.toJsonObjects(selectorEventsJson);
            List<Selector> selectorEvents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectorEventsJsonIterable, 10));
            for (JSONObject item : selectorEventsJsonIterable) {
                selectorEvents.add(Selector.Companion.fromJson(item));
            }

            Iterable<JSONObject> activeViewsJsonIterable = JsonArrayUtils.toJsonObjects(activeViewsJson);
            List<ActiveViewEvent> activeViews = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(activeViewsJsonIterable, 10));
            for (JSONObject item : activeViewsJsonIterable) {
                activeViews.add(ActiveViewEvent.Companion.fromJson(item));
            }

            Iterable<JSONObject> orientationEventsJsonIterable = JsonArrayUtils.toJsonObjects(orientationEventsJson);
            List<OrientationEvent> orientationEvents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(orientationEventsJsonIterable, 10));
            for (JSONObject item : orientationEventsJsonIterable) {
                orientationEvents.add(OrientationEvent.Companion.fromJson(item));
            }

            Iterable<JSONObject> keyboardEventsJsonIterable = JsonArrayUtils.toJsonObjects(keyboardEventsJson);
            List<KeyboardEvent> keyboardEvents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keyboardEventsJsonIterable, 10));
            for (JSONObject item : keyboardEventsJsonIterable) {
                keyboardEvents.add(KeyboardEvent.Companion.fromJson(item));
            }

            Iterable<JSONObject> interceptedRequestsJsonIterable = JsonArrayUtils.toJsonObjects(interceptedRequestsJson);
            List<InterceptedRequest> interceptedRequests = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(interceptedRequestsJsonIterable, 10));
            for (JSONObject item : interceptedRequestsJsonIterable) {
                interceptedRequests.add(InterceptedRequest.Companion.fromJson(item));
            }

            long startTimestamp = jsonObject.getLong("session_start");
            long duration = jsonObject.getLong("session_duration");

            Iterable<JSONObject> customEventsJsonIterable = JsonArrayUtils.toJsonObjects(customEventsJson);
            List<Event> customEvents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(customEventsJsonIterable, 10));
            for (JSONObject item : customEventsJsonIterable) {
                customEvents.add(Event.Companion.fromJson(item));
            }

            int videoWidth = jsonObject.getInt("videoWidth");
            int videoHeight = jsonObject.getInt("videoHeight");

            double screenX = jsonObject.getDouble("screenX");
            double screenY = jsonObject.getDouble("screenY");

            return new SessionEvents(multiTouches, selectorEvents, activeViews, orientationEvents,
                    keyboardEvents, interceptedRequests, startTimestamp, duration, customEvents,
                    videoWidth, videoHeight, screenX, screenY);
        }
    }
}
