/*
 * Shows a long toast asking to turn on the volume, with the application instance as context, then
 * passes the same Long on to the wrapped callback.
 */
package com.sylavik.activities

import android.widget.Toast
import com.sylavik.BaeApplication
import com.sylavik.R

internal class VolumeToastHandler(private val callback: (Long) -> Unit) : (Long) -> Unit {
    fun showVolumeToast(it: Long) {
        Toast.makeText(
            BaeApplication.instance,
            R.string.turn_on_volume,
            Toast.LENGTH_LONG
        ).show()
        callback(it)
    }

    override fun invoke(it: Long) {
        showVolumeToast(it)
    }
}
