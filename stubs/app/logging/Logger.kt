// Stand-in for Koin 2's Logger as the in-tree container names it (Koin 3's makes log() final).
package app.logging

import org.koin.core.logger.Level

abstract class Logger(var level: Level = Level.INFO) {
    abstract fun log(level: Level, msg: String)
}
