/*
 * Animates a view's layout height from its current height to a target with a decelerating
 * ValueAnimator. Collapse differs from expand only in first making the view visible. On each frame
 * the animated value is written into the layout params, a layout is requested and the optional
 * listener is notified. When the value reaches the target, the update listener detaches itself,
 * cancels the animator and calls onAnimationEnd. Without a listener, the animation simply runs for
 * its duration with no end check.
 */
package app.baes

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class ViewAnimator {

    fun expand(v: View,
               duration:Int,
               targetHeight:Int,
               listener: AnimationListener?
    ) {
        // Starts from the view's current measured height, so a view not yet laid out animates from
        // 0.
        val animation = ValueAnimator.ofInt(v.height, targetHeight)
        animation.interpolator = DecelerateInterpolator()
        animation.addUpdateListener(
                ExpandUpdateListener(v, listener,targetHeight)
        )

        animation.interpolator = DecelerateInterpolator()
        // The Int duration is treated as milliseconds.
        animation.duration = duration.toLong()
        animation.start()
    }

    fun collapse(v:View,
                 duration:Int,
                 targetHeight:Int,
                 listener: AnimationListener?) {
        val prevHeight = v.height
        // Set visible before the first frame so the height changes are drawn.
        v.visibility = View.VISIBLE
        val valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight)
        valueAnimator.addUpdateListener(
                CollapseUpdateListener(v, listener, targetHeight)
        )
        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.duration = duration.toLong()
        valueAnimator.start()
    }

    private class ExpandUpdateListener(
            private val view: View,
            private val listener: AnimationListener?,
            private val targetHeight:Int
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Int
            val layoutParams = view.layoutParams
            // Requires the view to already have layout params; otherwise this access fails.
            layoutParams.height = animation.animatedValue as Int
            view.requestLayout()
            if (listener != null) {
                listener.onUpdate()
                // End detection needs the animated value to equal targetHeight exactly; ofInt
                // reaches its end value on the final frame.
                if (value == targetHeight) {
                    animation.removeUpdateListener(this)
                    // The listener is removed before cancelling, so onAnimationEnd is called once
                    // from here.
                    animation.cancel()
                    listener.onAnimationEnd()
                }
            }
        }
    }

    private class CollapseUpdateListener(
            private val view: View,
            private val listener: AnimationListener?,
            private val targetHeight:Int
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Int
            val layoutParams = view.layoutParams
            layoutParams.height = value
            view.requestLayout()
            if (listener != null) {
                listener.onUpdate()
                if (value == targetHeight) {
                    animation.removeUpdateListener(this)
                    animation.cancel()
                    listener.onAnimationEnd()
                }
            }
        }
    }

    /**
     * Implementations get onUpdate after every frame and onAnimationEnd once, when the target
     * height is reached.
     */
    interface AnimationListener {
        fun onUpdate()
        fun onAnimationEnd()
    }
}
