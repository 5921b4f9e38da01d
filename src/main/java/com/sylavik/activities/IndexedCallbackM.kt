/*
 * Binds a fixed index to an Int callback, yielding a no-argument action.
 */
package com.sylavik.activities

internal class IndexedCallbackM(private val callback: (Int) -> Unit, private val index: Int) : () -> Unit {
    override fun invoke() {
        callback(index)
    }

}
