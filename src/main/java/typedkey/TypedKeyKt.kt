package typedkey

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * Utility function to allow conversion between [KClass] and [Class]
 */
fun <T : Any> KClass<T>.toJavaClass(): Class<T> = (this as ClassBasedDeclarationContainer).jClass as Class<T>

/**
 * Utility function to allow conversion between [KClass] and [Class], with primitives boxed
 */
fun <T : Any> KClass<T>.toJavaObjectClass(): Class<T> {
    // The receiver must be a ClassBasedDeclarationContainer; any other implementation throws ClassCastException here.
    var cls: Class<*> = (this as ClassBasedDeclarationContainer).jClass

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

fun <T : Any> Class<T>.toTypedKey(): KClass<T> =
    Reflection.getOrCreateKotlinClass(this) as KClass<T>
