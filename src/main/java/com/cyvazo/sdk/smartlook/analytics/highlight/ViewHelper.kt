/*
 * Finds views and their frames on screen. findViewAt walks the view tree depth-first and uses
 * getViewFrame to test each view against a point in screen coordinates. getViewName gives a
 * readable label for a view.
 */
package com.cyvazo.sdk.smartlook.analytics.highlight

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.cyvazo.sdk.smartlook.analytics.events2.ViewFrame

/** View lookups on screen coordinates. */
object ViewHelper {
    /** The activity's content view. */
    @JvmStatic
    fun getRootView(activity: Activity): View? = activity.findViewById(android.R.id.content)

    /**
     * Gives the root of the window's decor view, which covers more than the content view that
     * getRootView returns.
     */
    @JvmStatic
    fun getActivityRootView(activity: Activity): View = activity.window.decorView.rootView

    /** The deepest visible view under the screen point, or null when the point is outside root. */
    @JvmStatic
    fun findViewAt(root: View, x: Int, y: Int): View? {
        // A view that is not VISIBLE is skipped together with all its children, so hidden subtrees
        // never match.
        if (root.visibility != View.VISIBLE || !getViewFrame(root).rectangle.contains(x, y)) return null
        if (root is ViewGroup) {
            // Children are tried from last to first because later children are drawn on top. The
            // first child that hits wins.
            for (index in root.childCount - 1 downTo 0) {
                findViewAt(root.getChildAt(index), x, y)?.let { return it }
            }
        }
        // No child contains the point, so the container itself is the deepest match.
        return root
    }

    /**
     * Fills the rectangle with the window's visible display frame, the area of the window that is
     * currently visible on screen.
     */
    @JvmStatic
    fun getVisibleFrame(view: View): Rect = Rect().also { view.getWindowVisibleDisplayFrame(it) }

    @JvmStatic
    fun getViewFrame(view: View): ViewFrame {
        // getLocationOnScreen writes the x and y position into the two slots of this array.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return ViewFrame(location[0], location[1], view.width, view.height)
    }

    /** The view's id name, or its class name when it has none. */
    @JvmStatic
    fun getViewName(view: View): String =
        if (view.id == View.NO_ID) view.javaClass.simpleName
        else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)
}
