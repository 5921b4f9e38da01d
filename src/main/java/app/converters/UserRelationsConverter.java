/*
 * Room type converter that stores a UserRelations object as a JSON string using a plain Gson and
 * rebuilds it on read.
 */
package app.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.entities.UserRelations;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * Converters needed for Room
 *
 */
public class UserRelationsConverter implements Serializable {

    static private final Gson gson = new Gson();

    @TypeConverter
    public static UserRelations stringToUserRelations(String string) {
        // A null column yields a new default UserRelations instead of null, so callers get an
        // object even when the column was never set.
        if(string == null){
            return new UserRelations();
        }

        Type type = new TypeToken<UserRelations>() {}.getType();
        return gson.fromJson(string, type);
    }

    @TypeConverter
    public static String userRelationsToString(UserRelations baeLocation){
        return gson.toJson(baeLocation);
    }

}
