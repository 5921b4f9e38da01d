/*
 * Adds an overlay to the layout, found again later by its tag, and removes it the same way.
 */
package app.baes

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A full-size progress view laid over a screen's layout while a request runs; it takes every touch.
 * Showing it twice keeps one overlay.
 */
object LoadingOverlay {
    private const val TAG = "loading_overlay"

    fun showOverlay(layout: ViewGroup) {
        // The tag lookup is what keeps a second show call from stacking another overlay.
        if (layout.findViewWithTag<View>(TAG) != null) return
        val overlay = FrameLayout(layout.context)
        overlay.tag = TAG
        // A clickable overlay takes in touches, so the views beneath it cannot be tapped.
        overlay.isClickable = true
        overlay.setBackgroundColor(0x66000000)
        overlay.addView(ProgressBar(layout.context), FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        // Elevation puts the overlay above siblings that have elevation of their own.
        overlay.elevation = 100f
        layout.addView(overlay, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun removeOverlay(layout: ViewGroup) {
        // Does nothing when no overlay is showing.
        layout.findViewWithTag<View>(TAG)?.let { layout.removeView(it) }
    }
}
