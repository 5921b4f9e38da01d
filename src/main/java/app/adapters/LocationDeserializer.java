/*
 * Builds a BaeLocation from a JSON object leniently. Each text field is copied only if present and
 * not JSON null, and the coordinate is filled afterwards from a required nested object. Parse
 * errors are printed and swallowed, so a partly filled location is returned rather than an
 * exception.
 */
package app.adapters;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sylavik.entities.locations.BaeCoordinate;
import com.sylavik.entities.locations.BaeLocation;

import java.lang.reflect.Type;

public class LocationDeserializer implements JsonDeserializer<BaeLocation> {

    @Override
    public BaeLocation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        new GsonBuilder().create();

        BaeLocation location = new BaeLocation();
        // A fresh coordinate is attached before parsing, so getCoordinate below never returns
        // null. A location whose coordinate fails to parse still has one, with its default values.
        location.setCoordinate(new BaeCoordinate());

        try {
            JsonObject decodeJsonObject = json.getAsJsonObject();

            // The text fields are read first, so a broken coordinate still leaves them set.
            if (decodeJsonObject.has("city") && !decodeJsonObject.get("city").isJsonNull()) location.setCity(decodeJsonObject.get("city").getAsString());
            if (decodeJsonObject.has("country") && !decodeJsonObject.get("country").isJsonNull()) location.setCountry(decodeJsonObject.get("country").getAsString());
            if (decodeJsonObject.has("description") && !decodeJsonObject.get("description").isJsonNull()) location.setDescription(decodeJsonObject.get("description").getAsString());
            if (decodeJsonObject.has("extra") && !decodeJsonObject.get("extra").isJsonNull()) location.setExtra(decodeJsonObject.get("extra").getAsString());
            if (decodeJsonObject.has("flag") && !decodeJsonObject.get("flag").isJsonNull()) location.setFlag(decodeJsonObject.get("flag").getAsString());

            // No presence check here: a missing coordinate or latitude throws, leaving both values
            // at the coordinate's defaults. If only longitude is missing, latitude is already set.
            double latitude = decodeJsonObject.get("coordinate").getAsJsonObject().get("latitude").getAsDouble();
            location.getCoordinate().setLatitude(latitude);

            double longitude = decodeJsonObject.get("coordinate").getAsJsonObject().get("longitude").getAsDouble();
            location.getCoordinate().setLongitude(longitude);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }
}
