// Stand-in for the obfuscated qc.b_2: Kotlin's class reference, handed on to kotlin.reflect.KClass.
package qc

typealias b_2<T> = kotlin.reflect.KClass<T>
