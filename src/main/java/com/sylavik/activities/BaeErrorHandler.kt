/*
 * Passes each BaeException to onBaeError, whose empty body makes a call a no-op.
 */
package com.sylavik.activities

import com.sylavik.utils.baecoins.exceptions.BaeException

internal object BaeErrorHandler : (BaeException) -> Unit {
    override fun invoke(it: BaeException) {
        onBaeError(it)
    }

    fun onBaeError(it: BaeException) {}
}
