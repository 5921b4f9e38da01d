/*
 * A RecyclerView that lays its rows out vertically and tracks whether the bottom is in view. Every
 * scroll event rechecks the end through setInEnd, which notifies the single listener only when the
 * state flips. The scroll helpers jump to the last row, either of the adapter or of a given count.
 */
package com.sylavik.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The chat list: a vertical list that knows whether it shows its last row, and tells the listener
 * each time it reaches the end or leaves it.
 */
class SylavikRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    interface OnScrollStatusChanged {
        fun onScrollStatusChanged(isEnded: Boolean)
    }

    /**
     * Starts false and changes only through setInEnd, so nothing is reported before the first
     * scroll or call.
     */
    private var inEnd = false
    private var scrollStatusListener: OnScrollStatusChanged? = null

    init {
        layoutManager = LinearLayoutManager(context)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false when the list cannot move any further down.
                setInEnd(!canScrollVertically(1))
            }
        })
    }

    fun isAtEnd(): Boolean = inEnd

    fun setInEnd(ended: Boolean) {
        if (ended != inEnd) {
            inEnd = ended
            scrollStatusListener?.onScrollStatusChanged(ended)
        }
    }

    fun setOnBaeScrollStatusChanged(listener: OnScrollStatusChanged) {
        scrollStatusListener = listener
    }

    fun scrollToBottom() {
        adapter?.let { scrollToEnd(it.itemCount) }
    }

    fun scrollToEnd(count: Int) {
        // A count of 0 does nothing; a count of 5 scrolls to position 4.
        if (count > 0) scrollToPosition(count - 1)
    }

    fun smoothScrollToEnd(count: Int) {
        if (count > 0) smoothScrollToPosition(count - 1)
    }
}
