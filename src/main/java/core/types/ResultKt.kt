package core.types

/**
 * Creates a [Result.Failure] representing a failure with the specified exception.
 */
internal fun createFailure(exception: Throwable): Any = Result.Failure(exception)

/**
 * Throws the exception from the [Result] if it is a failure.
 */
internal fun throwOnFailure(value: Any?) {
    // Any other value, including null, counts as success and returns normally.
    if (value is Result.Failure) {
        throw value.exception
    }
}
