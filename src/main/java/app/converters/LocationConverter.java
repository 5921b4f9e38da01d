/*
 * Room type converter that stores one BaeLocation as a JSON string using a plain Gson without
 * custom deserializers, and rebuilds it on read.
 */
package app.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.entities.locations.BaeLocation;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * Converters needed for Room
 *
 */
public class LocationConverter implements Serializable {

    static private final Gson gson = new Gson();

    @TypeConverter
    public static String locationToString(BaeLocation baeLocation){
        return gson.toJson(baeLocation);
    }

    @TypeConverter
    public static BaeLocation stringToLocation(String string) {
        // A null column yields a new default BaeLocation instead of null.
        if(string == null){
            return new BaeLocation();
        }

        Type type = new TypeToken<BaeLocation>() {}.getType();
        return gson.fromJson(string, type);
    }

}
