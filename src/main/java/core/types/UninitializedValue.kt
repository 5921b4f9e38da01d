package core.types

/**
 * Marks a lazy value that is not initialized yet.
 */
internal object UninitializedValue
