package lookup

/**
 * Marks a loader that can be invoked as a function.
 */
interface Invokable
