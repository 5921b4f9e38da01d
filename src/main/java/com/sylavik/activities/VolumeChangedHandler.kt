/*
 * Forwards a Long to onVolumeChanged, whose empty body ignores it.
 */
package com.sylavik.activities

internal object VolumeChangedHandler : (Long) -> Unit {
    override fun invoke(it: Long) {
        onVolumeChanged(it)
    }

    fun onVolumeChanged(it: Long) {}
}
