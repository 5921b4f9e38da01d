/*
 * Holds a mutable width and height pair and converts it to and from a JSON object keyed "width"
 * and "height". The Companion provides the reading side and exposes one ConsistencyRule descriptor
 * for each of the same two keys.
 */
package com.cyvazo.sdk.smartlook.analytics.highlight;

import com.cyvazo.sdk.smartlook.json.ConsistencyRule;
import com.cyvazo.sdk.smartlook.json.JsonDeserializer;
import com.cyvazo.sdk.smartlook.json.JsonSerializable;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewSize implements JsonSerializable {

    public static final Companion Companion = new Companion();
    /**
     * Both rules are built with false as their flag, and getDescriptors hands out this one shared
     * list.
     */
    private static final List<ConsistencyRule> descriptors = CollectionsKt.listOf(
            new ConsistencyRule("width", false),
            new ConsistencyRule("height", false)
    );

    private int width;
    private int height;

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // Writes the same two keys that fromJson reads, so the output of toJson reads back into
        // the same width and height.
        JSONObject json = new JSONObject();
        json.put("width", width);
        json.put("height", height);
        return json;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public static final class Companion implements JsonDeserializer<ViewSize> {

        private Companion() {}

        @Override
        public final ViewSize fromJson(String json) {
            return JsonDeserializer.DefaultImpls.fromJson(this, json);
        }

        public final List<ConsistencyRule> getDescriptors() {
            return descriptors;
        }

        @Override
        public final ViewSize fromJson(JSONObject json) throws JSONException {
            // getInt throws JSONException when a key is missing or not numeric; a string value
            // such as "12" is coerced to 12.
            return new ViewSize(
                    json.getInt("width"),
                    json.getInt("height")
            );
        }
    }
}
