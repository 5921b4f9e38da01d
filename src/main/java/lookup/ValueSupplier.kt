/*
 * Declares a no-argument value supplier that can be called and read.
 */
package lookup

interface ValueSupplier<V> : () -> V, ReadableValue<V> {
    /**
     * Get value
     */
    fun get(): V
}
