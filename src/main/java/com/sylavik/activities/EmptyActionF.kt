package com.sylavik.activities

/**
 * Does nothing when invoked; fills a () -> Unit slot with no effect.
 */
internal object EmptyActionF : () -> Unit {
    override fun invoke() {}
}
