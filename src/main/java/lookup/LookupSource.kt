/*
 * Declares a source that maps a receiver to a value, backed by a loader.
 */
package lookup

interface LookupSource<T,V>: (T) -> V, ReadableValue<V> {
    fun get(receiver: T): V
    val loader: LookupLoader<T, V>

    interface LookupLoader<T,V>: (T) -> V, Invokable
}
