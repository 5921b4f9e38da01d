package com.sylavik.activities

/**
 * A no-op action for places that require a () -> Unit callback.
 */
internal object EmptyActionE : () -> Unit {
    override fun invoke() {}
}
