package core.types

import java.io.Serializable

/**
 * A class that holds a triple of three objects.
 *
 * The [Triple] class is a simple data class to hold a triple of values. It is useful for
 * returning multiple values from a function without having to define a new data class.
 *
 * @param A the type of the first value
 * @param B the type of the second value
 * @param C the type of the third value
 * @property first the first value
 * @property second the second value
 * @property third the third value
 */
data class Triple<out A, out B, out C>(
    val first: A,
    val second: B,
    val third: C
) : Serializable {

    /**
     * Returns a string representation of the triple in the form "(first, second, third)".
     */
    override fun toString(): String = "($first, $second, $third)"
}
