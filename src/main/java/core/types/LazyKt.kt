package core.types

/**
 * Creates a new instance of the `Lazy<T>` implementation that uses the specified initialization function `initializer`.
 *
 * The returned instance synchronizes on itself.
 */
fun <T> lazy(initializer: () -> T): kotlin.Lazy<T> = LazyImpl(initializer)
