package core.types

import java.io.Serializable

/**
 * A class that holds a pair of two objects.
 *
 * The [Pair] class is a simple data class to hold a pair of values. It is useful for
 * returning multiple values from a function without having to define a new data class.
 *
 * @param A the type of the first value
 * @param B the type of the second value
 * @property first the first value
 * @property second the second value
 */
data class Pair<out A, out B>(
    val first: A,
    val second: B
) : Serializable {

    /**
     * Returns a string representation of the pair in the form "(first, second)".
     */
    override fun toString(): String = "($first, $second)"
}
