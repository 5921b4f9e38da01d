package typedkey

import mc.d_2
import mc.w_2

/**
 * Utility function to allow conversion between [qc.b_2] and [Class]
 */
fun <T : Any> qc.b_2<T>.toJavaClass(): Class<T> = (this as d_2).a() as Class<T>

/**
 * Utility function to allow conversion between [qc.b_2] and [Class], with primitives boxed
 */
fun <T : Any> qc.b_2<T>.toJavaObjectClass(): Class<T> {
    // The receiver must be a d_2; any other implementation throws ClassCastException here.
    var cls: Class<*> = (this as d_2).a()

    // Non-primitive classes are already object types and are returned unchanged.
    if (!cls.isPrimitive) {
        return cls as Class<T>
    }

    // Each of the nine primitives maps to its wrapper, so int becomes Integer and void becomes
    // Void.
    when (cls.name) {
        "double" -> cls = java.lang.Double::class.java
        "int" -> cls = Integer::class.java
        "byte" -> cls = java.lang.Byte::class.java
        "char" -> cls = Character::class.java
        "long" -> cls = java.lang.Long::class.java
        "void" -> cls = java.lang.Void::class.java
        "boolean" -> cls = java.lang.Boolean::class.java
        "float" -> cls = java.lang.Float::class.java
        "short" -> cls = java.lang.Short::class.java
    }
    return cls as Class<T>
}

fun <T : Any> Class<T>.toTypedKey(): qc.b_2<T> =
    w_2.b(this) as qc.b_2<T>
