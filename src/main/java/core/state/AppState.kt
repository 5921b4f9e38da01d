/*
 * AppState exposes a level through an abstract call. Its companion Default is itself an AppState
 * that forwards level() to an instance built once by AppStateFillDelegate, and it serializes
 * through a holder so that reading it back yields Default again.
 */
package core.state

import java.io.Serializable
import provider.AppStateFillDelegate

abstract class AppState {

    abstract fun level(): Int

    companion object Default : AppState(), Serializable {
        private val current: AppState = AppStateFillDelegate.createDefault()

        // Serialized through a holder that resolves back to this shared instance.
        private fun writeReplace(): Any = SerialHolder.instance

        override fun level(): Int = current.level()

        private class SerialHolder: Serializable {
            private fun readResolve(): Any = Default
            companion object {
                val instance = SerialHolder()
                private const val serialVersionUID = 0L
            }
        }
    }
}
