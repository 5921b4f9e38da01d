package lookup

import kotlin.reflect.KCallable

/**
 * Combines KCallable with value semantics and adds no members.
 */
interface ReadableValue<V> : KCallable<V>
