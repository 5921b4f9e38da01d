package core.types

import java.io.Serializable

/**
 * Implementation of the `Lazy<T>` interface that supports lazy initialization with thread-safe access using a lock.
 *
 * @param initializer Initialization function to create the lazily-initialized value.
 * @param lock Lock used for synchronization; the instance itself when null.
 */
internal class LazyImpl<T>(
    initializer: () -> T,
    lock: Any? = null
) : kotlin.Lazy<T>, Serializable {

    private var initializer: (() -> T)? = initializer
    @Volatile
    private var storedValue: Any? = UninitializedValue
    /**
     * Defaults to this instance, so outside code that synchronizes on it shares the lock.
     */
    private val lock: Any = lock ?: this

    /**
     * Replaces the `Lazy<T>` instance during serialization with an already initialized one holding the value.
     */
    private fun writeReplace(): Any = lazyOf(value)

    /**
     * Indicates whether the lazy value has been initialized.
     *
     * @return True if the value is initialized, false otherwise.
     */
    override fun isInitialized(): Boolean = storedValue !== UninitializedValue

    override val value: T
        get() {
            // Read the volatile field once, so a single read decides the lock-free path.
            val value = storedValue
            if (value !== UninitializedValue) {
                return value as T
            }

            synchronized(lock) {
                // Check again under the lock, since another thread may have finished initializing
                // meanwhile.
                if (storedValue === UninitializedValue) {
                    // If the initializer throws, nothing is stored and the next access retries.
                    storedValue = initializer!!()
                    // Dropping the initializer releases whatever it captured once the value
                    // exists.
                    initializer = null
                }
                return storedValue as T
            }
        }

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
