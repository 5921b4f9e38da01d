// Stand-in for the obfuscated name mc.l_2 (Kotlin's kotlin.jvm.internal.Intrinsics) that the
// session-recording SDK's Java files call; each member hands on to the served kotlin-stdlib class.
package mc;

import kotlin.jvm.internal.Intrinsics;

public final class l_2 {
    private l_2() {}

    /** checkParameterIsNotNull */
    public static void f(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** areEqual */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** checkExpressionValueIsNotNull */
    public static void b(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** throwUninitializedPropertyAccessException */
    public static void t(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
