/*
 * Stores and reads single Bundle values, with a type check on reads.
 */
package app.measurement;

import android.os.Bundle;

import androidx.annotation.NonNull;

public final class BundleValues {
    /**
     * Doubles and Longs keep their types under the key "value". Anything else is stored as its
     * toString, so an Integer 5 becomes the String "5".
     */
    public static void putValue(@NonNull Bundle bundle, @NonNull Object object) {
        if (object instanceof Double) {
            bundle.putDouble("value", (Double) object);
        } else if (object instanceof Long) {
            bundle.putLong("value", (Long) object);
        } else {
            bundle.putString("value", object.toString());
        }
    }

    public static <T> T getValue(@NonNull Bundle bundle, String s, Class<T> cls, T value) {
        // A missing key or a null value returns the default. A value whose class is not cls or a
        // subclass of it throws IllegalStateException.
        Object object = bundle.get(s);
        if (object == null) {
            return value;
        }
        if (!cls.isAssignableFrom(object.getClass())) {
            throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", s, cls.getCanonicalName(), object.getClass().getCanonicalName()));
        }
        return (T) object;
    }
}
