package lookup

import kotlin.reflect.KClassifier as Key

/**
 * A key typed by T; hashCode is redeclared as part of the key contract.
 */
interface TypedKey<T> : Key {
    override fun hashCode(): Int
}
