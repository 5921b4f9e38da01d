/*
 * Chooses the concrete AnalysisEntry subclass from the JSON object's "type" code, then lets a
 * plain Gson build that subclass from the whole object again, type field included. Several codes
 * share a subclass, and codes it does not recognise come back as an UnknownEntry.
 */
package app.adapters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import app.analysis.AnalysisEntry;
import app.analysis.entries.AudioEntry;
import app.analysis.entries.EventEntry;
import app.analysis.entries.GenericEntry;
import app.analysis.entries.PlaceEntry;
import app.analysis.entries.ProfileEntry;
import app.analysis.entries.SpecialEntry;
import app.analysis.entries.StoryEntry;
import app.analysis.entries.UnknownEntry;

public class TypedEntryDeserializer implements JsonDeserializer<AnalysisEntry> {

    @Override
    public AnalysisEntry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Default result, kept when the type is unknown or when any step throws, since entry is
        // reassigned only after fromJson returns.
        AnalysisEntry entry = new UnknownEntry();

        final Gson gson = new GsonBuilder().create();
        try {
            // A missing "type" key throws here, which also ends in UnknownEntry.
            final String type = json.getAsJsonObject().get("type").getAsString();

            if (type.equals("E")) {

                entry = gson.fromJson(json.toString(), EventEntry.class);

            } else if (type.equals("AE")) {

                entry = gson.fromJson(json.toString(), AudioEntry.class);

            } else if (type.equals("PR")) {

                entry = gson.fromJson(json.toString(), PlaceEntry.class);

            } else if (type.equals("Location")
                    || type.equals("Share")
                    || type.equals("Image")
                    || type.equals("ChapterPayment")
                    || type.equals("InteractionPayment")) {

                entry = gson.fromJson(json.toString(), GenericEntry.class);

            } else if (type.equals("LP")
                    || type.equals("SP")
                    || type.equals("IP") || type.equals("QPP")) {

                entry = gson.fromJson(json.toString(), ProfileEntry.class);

            } else if (type.equals("LPR")
                    || type.equals("ESPR")) {

                entry = gson.fromJson(json.toString(), PlaceEntry.class);

            } else if (type.equals("LP")
                    || type.equals("ESP")) {
                entry = gson.fromJson(json.toString(), SpecialEntry.class);
            } else if (type.equals("S")) {

                entry = gson.fromJson(json.toString(), StoryEntry.class);
            }
        } catch (Exception e) {
            // Errors are printed rather than rethrown, so deserialize does not fail on malformed
            // input.
            e.printStackTrace();
        }
        return entry;
    }
}
