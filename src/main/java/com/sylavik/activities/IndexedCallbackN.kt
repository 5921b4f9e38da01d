/*
 * Turns an Int callback plus a stored index into a parameterless action.
 */
package com.sylavik.activities

internal class IndexedCallbackN(private val callback: (Int) -> Unit, private val index: Int) : () -> Unit {
    override fun invoke() {
        callback(index)
    }

}
