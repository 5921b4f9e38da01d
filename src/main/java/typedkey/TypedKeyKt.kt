package typedkey

import kotlin.jvm.internal.ClassBasedDeclarationContainer as d_2
import kotlin.jvm.internal.Reflection as w_2

/**
 * Utility function to allow conversion between [qc.b_2] and [Class]
 */
fun <T : Any> qc.b_2<T>.toJavaClass(): Class<T> = (this as d_2).jClass as Class<T>

/**
 * Utility function to allow conversion between [qc.b_2] and [Class], with primitives boxed
 */
fun <T : Any> qc.b_2<T>.toJavaObjectClass(): Class<T> {
    // The receiver must be a d_2; any other implementation throws ClassCastException here.
    var cls: Class<*> = (this as d_2).jClass

    // Non-primitive classes are already object types and are returned unchanged.
    if (!cls.isPrimitive) {
        return cls as Class<T>
    }

    // Each of the nine primitives maps to its wrapper, so int becomes Integer and void becomes
    // Void.
    when (cls.name) {
        "double" -> cls = Double::class.javaObjectType
        "int" -> cls = Integer::class.java
        "byte" -> cls = Byte::class.javaObjectType
        "char" -> cls = Character::class.java
        "long" -> cls = Long::class.javaObjectType
        "void" -> cls = Void::class.java
        "boolean" -> cls = Boolean::class.javaObjectType
        "float" -> cls = Float::class.javaObjectType
        "short" -> cls = Short::class.javaObjectType
    }
    return cls as Class<T>
}

fun <T : Any> Class<T>.toTypedKey(): qc.b_2<T> =
    w_2.getOrCreateKotlinClass(this) as qc.b_2<T>
