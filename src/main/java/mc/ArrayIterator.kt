/*
 * Iterates over an array in order and never allows removal; remove always throws
 * UnsupportedOperationException.
 */
package mc

internal class ArrayIterator<out T>(private val array: Array<out T>) : MutableIterator<T> {
    private var index = 0

    override fun hasNext() = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // The index was already incremented before the failed access, so undoing it keeps the
            // position unchanged after the throw.
            index--
            throw NoSuchElementException(e.message)
        }
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
