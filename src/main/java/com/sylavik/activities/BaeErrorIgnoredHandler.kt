/*
 * Forwards each BaeException to onBaeErrorIgnored, whose body is empty, so nothing happens on
 * invoke.
 */
package com.sylavik.activities

import com.sylavik.utils.baecoins.exceptions.BaeException

internal object BaeErrorIgnoredHandler : (BaeException) -> Unit {
    override fun invoke(it: BaeException) {
        onBaeErrorIgnored(it)
    }

    fun onBaeErrorIgnored(it: BaeException) {}
}
