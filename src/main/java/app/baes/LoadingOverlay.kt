package app.baes

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A full-size progress view laid over a screen's layout while a request runs; it takes every touch.
 * Showing it twice keeps one overlay.
 */
object LoadingOverlay {
    private const val TAG = "loading_overlay"

    fun showOverlay(layout: ConstraintLayout) {
        if (layout.findViewWithTag<View>(TAG) != null) return
        val overlay = FrameLayout(layout.context)
        overlay.tag = TAG
        overlay.isClickable = true
        overlay.setBackgroundColor(0x66000000)
        overlay.addView(ProgressBar(layout.context), FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        overlay.elevation = 100f
        layout.addView(overlay, ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))
    }

    fun removeOverlay(layout: ConstraintLayout) {
        layout.findViewWithTag<View>(TAG)?.let { layout.removeView(it) }
    }
}
