/*
 * Room type converter that stores a list of ConversationEntry as one JSON string and rebuilds it
 * on read. The same Gson instance is also handed to other callers through getGson.
 */
package app.converters;

import androidx.room.TypeConverter;

import app.adapters.InteractionDeserializer;
import app.adapters.LocationDeserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sylavik.entities.ConversationEntry;
import com.sylavik.entities.interactions.Interaction;
import com.sylavik.entities.locations.BaeLocation;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converters needed for Room
 *
 */
public class ConversationListConverter implements Serializable {

    /**
     * Registers LocationDeserializer and InteractionDeserializer, so BaeLocation and Interaction
     * values nested inside entries are read through them rather than by Gson's default reflection.
     */
    static private final Gson
            gson = new GsonBuilder()
            .registerTypeAdapter(BaeLocation.class, new LocationDeserializer())
            .registerTypeAdapter(Interaction.class, new InteractionDeserializer())
            .create();

    /** The Gson above, for the story's chapter list (ChaptersRepository). */
    public static Gson getGson() {
        return gson;
    }

    @TypeConverter
    public static String listToString(List<ConversationEntry> baEntryList){
        return gson.toJson(baEntryList);
    }

    @TypeConverter
    public static List<ConversationEntry> stringToConversationList(String string) {
        // A null column yields an immutable empty list, whereas parsed input yields a mutable
        // ArrayList.
        if(string == null){
            return Collections.emptyList();
        }

        // The anonymous TypeToken keeps the generic element type that erasure drops, so Gson
        // builds ConversationEntry objects rather than generic maps.
        Type type = new TypeToken<ArrayList<ConversationEntry>>() {}.getType();
        return gson.fromJson(string, type);
    }

}
