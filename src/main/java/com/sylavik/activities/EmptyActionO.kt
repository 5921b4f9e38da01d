package com.sylavik.activities

/**
 * A () -> Unit whose invoke has no effect, used as a placeholder callback.
 */
internal object EmptyActionO : () -> Unit {
    override fun invoke() {}
}
