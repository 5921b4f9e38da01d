package logging

import android.util.Log
import org.koin.core.logger.Level
import app.logging.Logger

internal class AndroidKoinLogger(level: Level) : Logger(level) {
    override fun log(level: Level, msg: String) {
        // Drops messages below the configured level; equal or higher levels pass.
        if (this.level <= level) {
            logMessage(level, msg)
        }
    }

    // Picks the Android log priority from the message's level
    private fun logMessage(level: Level, s: String) {
        // A NONE message prints nothing, even after passing the filter.
        when (level) {
            Level.ERROR -> Log.e("[Koin]", s)
            Level.WARNING -> Log.w("[Koin]", s)
            Level.DEBUG -> Log.d("[Koin]", s)
            Level.INFO -> Log.i("[Koin]", s)
            else -> {}
        }
    }
}
