/*
 * Debug text helpers: the identity hash in hex and the runtime class's simple name.
 */
package coroutines

internal val Any.hexAddress: String
    get() = Integer.toHexString(System.identityHashCode(this))

internal val Any.classSimpleName: String
    get() = this::class.java.simpleName
