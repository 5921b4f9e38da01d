package lookup

import kotlin.reflect.KCallable as Readable

/**
 * Combines Readable with value semantics and adds no members.
 */
interface ReadableValue<V> : Readable<V>
