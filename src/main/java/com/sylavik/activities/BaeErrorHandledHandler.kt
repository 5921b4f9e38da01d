/*
 * Forwards each BaeException to onBaeErrorHandled, whose body is empty, so calls have no effect.
 */
package com.sylavik.activities

import com.sylavik.utils.baecoins.exceptions.BaeException

internal object BaeErrorHandledHandler : (BaeException) -> Unit {
    override fun invoke(it: BaeException) {
        onBaeErrorHandled(it)
    }

    fun onBaeErrorHandled(it: BaeException) {}
}
