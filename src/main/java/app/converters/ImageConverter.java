/*
 * Room type converter that stores one BaeImage as a JSON string using a plain Gson and rebuilds it
 * on read.
 */
package app.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.entities.images.BaeImage;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * Converters needed for Room
 *
 */
public class ImageConverter implements Serializable {

    static private final Gson gson = new Gson();

    @TypeConverter
    public static String imageToString(BaeImage baeImage){
        return gson.toJson(baeImage);
    }

    @TypeConverter
    public static BaeImage stringToImage(String string) {
        // A null column yields a new default BaeImage instead of null.
        if(string == null){
            return new BaeImage();
        }

        Type type = new TypeToken<BaeImage>() {}.getType();
        return gson.fromJson(string, type);
    }

}
