/*
 * Room type converter that stores one BaeEntry as a JSON string using a plain Gson and rebuilds it
 * on read.
 */
package app.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.entities.BaeEntry;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * Converters needed for Room
 *
 */
public class EntryConverter implements Serializable {

    static private final Gson gson = new Gson();

    @TypeConverter
    public static String entryToString(BaeEntry baeEntry){
        return gson.toJson(baeEntry);
    }

    @TypeConverter
    public static BaeEntry stringToEntry(String string) {
        // A null column yields a new default BaeEntry instead of null.
        if(string == null){
            return new BaeEntry();
        }

        Type type = new TypeToken<BaeEntry>() {}.getType();
        return gson.fromJson(string, type);
    }

}
