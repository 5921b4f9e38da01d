package lookup

/**
 * Combines Readable with value semantics and adds no members.
 */
interface ReadableValue<V> : Readable<V>
