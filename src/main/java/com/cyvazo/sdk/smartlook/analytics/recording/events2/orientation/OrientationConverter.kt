/*
 * Maps a display rotation to 0 for portrait or 1 for landscape; for example, ROTATION_270 gives 1.
 */
package com.cyvazo.sdk.smartlook.analytics.recording.events2.orientation

import android.view.Surface

class OrientationConverter {
    companion object {
        /** ROTATION_0 and ROTATION_180 are portrait (0); ROTATION_90 and ROTATION_270 landscape (1). */
        fun toSimpleOrientation(rotation: Int): Int =
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) 1 else 0
    }
}
