/*
 * Declares a key that is also a Kotlin classifier and must define hashCode.
 */
package lookup

import kotlin.reflect.KClassifier

interface TypedKey<T> : KClassifier {
    override fun hashCode(): Int
}
