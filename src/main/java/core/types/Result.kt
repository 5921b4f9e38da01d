package core.types

import java.io.Serializable

/**
 * A discriminated union that encapsulates successful outcome with a value of type [T] or a failure with an arbitrary [Throwable] exception.
 */
class Result<T> : Serializable {

    /**
     * Companion object for [Result] that provides helper functions to create and check the state of results.
     */
    companion object {

        /**
         * Returns [value] as the representation of a successful result.
         */
        @JvmStatic
        @Suppress("NOTHING_TO_INLINE")
        inline fun <T> success(value: T): Any? = value

        /**
         * Returns the exception if the [value] is a [Failure] instance, otherwise returns null.
         */
        @JvmStatic
        @Suppress("NOTHING_TO_INLINE")
        inline fun exceptionOrNull(value: Any?): Throwable? =
            if (value is Result.Failure) value.exception else null

        /**
         * Returns true if [value] represents a failure.
         */
        @JvmStatic
        @Suppress("NOTHING_TO_INLINE")
        inline fun isFailure(value: Any?): Boolean = value is Result.Failure

        /**
         * Returns true if [value] represents a success.
         */
        @JvmStatic
        @Suppress("NOTHING_TO_INLINE")
        inline fun isSuccess(value: Any?): Boolean = value !is Result.Failure
    }

    /**
     * Represents a failure with an exception.
     */
    class Failure(@JvmField val exception: Throwable) : Serializable {
        /**
         * Checks equality of two Failure instances based on their exceptions.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception

        /**
         * Returns hash code of the exception.
         */
        override fun hashCode(): Int = exception.hashCode()

        /**
         * Provides a human-readable string representation of the failure.
         */
        override fun toString(): String = "Failure($exception)"
    }
}
