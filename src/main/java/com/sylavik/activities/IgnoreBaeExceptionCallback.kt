package com.sylavik.activities

import com.sylavik.utils.baecoins.exceptions.BaeException

/**
 * A Bae exception callback which does nothing.
 */
internal object IgnoreBaeExceptionCallback : (BaeException) -> Unit {

    /**
     * Intentionally empty, so the exception is dropped without logging or rethrowing.
     */
    override fun invoke(exception: BaeException) {}
}
