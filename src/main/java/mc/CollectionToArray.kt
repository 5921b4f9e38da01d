@file:JvmName("CollectionToArray")

package mc

import java.util.Arrays

private val EMPTY = arrayOfNulls<Any>(0)

internal fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY
    val iter = collection.iterator()
    if (!iter.hasNext()) return EMPTY

    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = iter.next()
        // The array is full but the iterator has more, so grow by about 1.5x: i=10 gives 31 ushr 1
        // = 15. On overflow the size is capped at 2147483645, and OutOfMemoryError is thrown once
        // that cap is hit.
        if (i >= result.size) {
            // Check if collection contains more elements
            if (!iter.hasNext()) return result

            // We've reached the size limit and we still haven't exhausted the iterator;
            // we'll have to grow the array in order to fit the elements
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                // Integer overflow
                if (i >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = Arrays.copyOf(result, newSize)
        } else {
            // Fewer elements than size reported: trim to the count actually read.
            if (!iter.hasNext()) return Arrays.copyOf(result, i)
        }
    }
}


/**
 * The caller's array is reused when it is large enough.
 */
internal fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        if (array.isNotEmpty()) array.set(0, null)
        return array
    }
    val iter = collection.iterator()
    if (!iter.hasNext()) {
        if (array.isNotEmpty()) array.set(0, null)
        return array
    }

    // A new array of the same component type is made when the given one is too small
    @Suppress("UNCHECKED_CAST")
    var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result.set(i++, iter.next())

        if (i >= result.size) {
            // we've reached the capacity; enlarge the array if elements remain
            if (!iter.hasNext()) return result

            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iter.hasNext()) {
            break
        }
    }

    // Here i is below the length, so nulling slot i marks the end within the caller's array.
    if (result === array) {
        result.set(i, null)
        return array
    }
    return Arrays.copyOf(result, i)
}
