/*
 * Reads screen size and orientation from the system display metrics.
 */
package com.cyvazo.sdk.smartlook.util

import android.content.res.Configuration
import android.content.res.Resources

/** Screen size in density-independent pixels, and the simple orientation (0 portrait, 1 landscape). */
object ScreenUtils {
    @JvmStatic
    fun screenWidth(): Float = Resources.getSystem().displayMetrics.let { it.widthPixels / it.density }

    @JvmStatic
    fun screenHeight(): Float = Resources.getSystem().displayMetrics.let { it.heightPixels / it.density }

    @JvmStatic
    fun getOrientation(): Int? =
        if (Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 0
}
