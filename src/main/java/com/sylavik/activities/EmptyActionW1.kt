package com.sylavik.activities

/**
 * No-op callback object; invoking it changes no state and returns Unit.
 */
internal object EmptyActionW1 : () -> Unit {
    override fun invoke() {}
}
