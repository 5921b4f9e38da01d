/*
 * Decodes a WhereTo from JSON. It picks the LocationWhereTo subclass when the object carries same,
 * different and broken counts, and a plain WhereTo with next and availability otherwise.
 */
package app.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sylavik.entities.whereto.LocationWhereTo;
import com.sylavik.entities.whereto.WhereTo;

import java.lang.reflect.Type;

public class WhereToDeserializer implements JsonDeserializer<WhereTo> {

    @Override
    public WhereTo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        try {
            LocationWhereTo locationWhereTo = new LocationWhereTo();

            JsonObject decodeJson = json.getAsJsonObject();

            // All three keys must be present. With only some of them, the object falls through to
            // the plain WhereTo path, which then needs next and availability.
            if (decodeJson.has("same") && decodeJson.has("different") && decodeJson.has("broken")) {

                int same = decodeJson.get("same").getAsInt();
                locationWhereTo.setSame(same);
                int different = decodeJson.get("different").getAsInt();
                locationWhereTo.setDifferent(different);
                int broken = decodeJson.get("broken").getAsInt();
                locationWhereTo.setBroken(broken);

                return locationWhereTo;
            }
            WhereTo whereTo = new WhereTo();

            int next = decodeJson.get("next").getAsInt();
            whereTo.setNext(next);
            int availability = decodeJson.get("availability").getAsInt();
            whereTo.setAvailability(availability);

            return whereTo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception has been printed, so a malformed object deserializes to
        // null.
        return null;
    }
}
