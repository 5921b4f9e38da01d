// Stand-in for the obfuscated name of play-services-basement's Preconditions: each member hands on to it.
package r3;

import com.google.android.gms.common.internal.Preconditions;

public final class u_2 {
    public static <T> T k(T value) { return Preconditions.checkNotNull(value); }
    public static <T> T l(T value, Object message) { return Preconditions.checkNotNull(value, message); }
    public static String g(String value) { return Preconditions.checkNotEmpty(value); }
    public static String h(String value, Object message) { return Preconditions.checkNotEmpty(value, message); }
}
