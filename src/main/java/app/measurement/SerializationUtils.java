/*
 * Two static helpers: one makes a deep copy through Java serialization, and the other returns the
 * replacement paired with the first matching search entry.
 */
package app.measurement;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.google.android.gms.common.internal.Preconditions;

public final class SerializationUtils {

    // Copies an object by serializing and deserializing it; returns null when that fails
    public static Object deepCopy(Object o) {
        // A null input returns null, the same result as a failed copy, so the two cases look alike
        // to callers.
        if (o == null) return null;

        try {
            ObjectOutputStream out = null;
            ObjectInputStream in = null;
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Every object in the graph must be Serializable. Otherwise writeObject throws
                // NotSerializableException, which is an IOException, and the method returns null.
                out = new ObjectOutputStream(bos);

                out.writeObject(o);
                // Flushing pushes the ObjectOutputStream's buffered data into bos before
                // toByteArray reads it.
                out.flush();
                in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));

                // returning a copied object
                return in.readObject();
            } finally {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    @Nullable
    public static String lookupMapping(String searchString, String[] searchMap, String[] replaceMap) {
        Preconditions.checkNotNull(searchMap);
        Preconditions.checkNotNull(replaceMap);

        // Only indexes present in both arrays are compared
        int phrasesLength = Math.min(searchMap.length, replaceMap.length);

        boolean found;
        // Example: searching "b" with searchMap {"a","b","c"} and replaceMap {"x","y"} compares
        // only indexes 0 and 1 and returns "y". Searching "c" never reaches its entry and yields
        // null. A null search string matches only a null entry.
        for (int i = 0; i < phrasesLength; i++) {
            String phrase = searchMap[i];
            if (searchString == null && phrase == null) {
                found = true;
            } else {
                found = searchString != null && searchString.equals(phrase);
            }
            if (found) {
                return replaceMap[i];
            }
        }
        return null;
    }
}
