/*
 * A lock flag toggled through setLocked turns off both ViewPager interception and paging, so the
 * pager ignores swipes while it is set.
 */
package com.sylavik.photos

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that can be locked against swiping and that ignores
 * IllegalArgumentException raised while intercepting touch events.
 */
class HackyViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    private var locked = false

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!locked) {
            try {
                return super.onInterceptTouchEvent(ev)
            }
            catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        // Reached when locked or after the swallowed exception, so children keep getting the
        // gesture.
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When locked, the event is reported as unhandled, so no drag reaches the pager and the
        // current page stays put.
        return if (!locked) {
            super.onTouchEvent(event)
        }
        else false
    }
}
