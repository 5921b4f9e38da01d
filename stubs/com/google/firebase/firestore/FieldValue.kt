// Stand-in for Firestore's FieldValue (see FirebaseFirestore.kt): arrayUnion and increment, and the
// encoding of written values as Firestore stores them (objects become maps of their bean properties,
// whole numbers Long, fractions Double).
package com.google.firebase.firestore

import java.lang.reflect.Modifier

abstract class FieldValue internal constructor() {
    internal class ArrayUnion(val elements: List<Any?>) : FieldValue()
    internal class Increment(val by: Number) : FieldValue()

    companion object {
        @JvmStatic
        fun arrayUnion(vararg elements: Any?): FieldValue = ArrayUnion(elements.toList())

        @JvmStatic
        fun increment(l: Long): FieldValue = Increment(l)

        @JvmStatic
        fun increment(d: Double): FieldValue = Increment(d)

        /**
         * Arrays become lists and map keys of any type become strings, where Firestore's mapper
         * rejects both.
         */
        internal fun encode(value: Any?): Any? = when (value) {
            null, is String, is Boolean, is GeoPoint, is FieldValue -> value
            is Double, is Float -> value.toDouble()
            is Number -> value.toLong()
            is Map<*, *> -> value.entries.associateTo(HashMap<String, Any?>()) { it.key.toString() to encode(it.value) }
            is Iterable<*> -> value.mapTo(ArrayList()) { encode(it) }
            is Array<*> -> value.mapTo(ArrayList()) { encode(it) }
            is Enum<*> -> value.name
            else -> HashMap<String, Any?>().also { map ->
                for (method in value.javaClass.methods) {
                    // Reads public getters only, ignoring public fields and annotations such as
                    // @Exclude that Firestore's mapper honours.
                    if (Modifier.isStatic(method.modifiers) || method.parameterCount != 0 || method.declaringClass == Any::class.java) continue
                    val name = when {
                        method.name.startsWith("get") && method.name.length > 3 -> method.name.substring(3)
                        method.name.startsWith("is") && method.name.length > 2 &&
                            (method.returnType == Boolean::class.javaPrimitiveType || method.returnType == Boolean::class.javaObjectType) -> method.name.substring(2)
                        else -> continue
                    }
                    map[name.replaceFirstChar { it.lowercase() }] = encode(method.invoke(value))
                }
            }
        }
    }
}
