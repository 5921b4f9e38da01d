/*
 * Holds the current deep-link path and tells one listener about each assignment.
 */
package app.baes

import android.net.Uri

/**
 * The last deep link the app was opened with (set by the splash screen), kept for Home.
 */
object PathHolder {
    private var pathListener: PathChangeListener? = null

    /** Setting a path tells the listener, if one is set. */
    var currentPath: String = ""
        set(value) {
            // The listener is told on every assignment, even when the value has not changed.
            field = value
            pathListener?.onPathChanged()
        }

    /** The first segment of the link's path, e.g. "vasilena" for "https://host/vasilena/x"; "" when none. */
    fun getFirstPathSegment(): String {
        // An empty or unparsable path has no segments and gives "".
        return Uri.parse(currentPath).pathSegments.firstOrNull() ?: ""
    }

    fun setPathListener(listener: PathChangeListener?) {
        pathListener = listener
    }

    interface PathChangeListener {
        fun onPathChanged()
    }
}
