package com.sylavik.activities

/**
 * An empty action for callers that expect a () -> Unit argument.
 */
internal object EmptyActionM1 : () -> Unit {
    override fun invoke() {}
}
