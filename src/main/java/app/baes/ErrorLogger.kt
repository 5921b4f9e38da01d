/*
 * Writes both kinds of report at error level; report uses its title as the tag.
 */
package app.baes

import android.util.Log

/**
 * Error reports that must reach the device log even when Logger is silent.
 */
object ErrorLogger {
    fun log(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun report(title: String, msg: String) {
        Log.e(title, msg)
    }
}
