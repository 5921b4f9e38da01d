// Stand-in for Kotlin's PlatformImplementations.defaultPlatformRandom(): the default AppState draws from
// the calling thread's ThreadLocalRandom.
package provider

import app.random.ThreadLocalRandomSource
import core.state.AppState

object AppStateFillDelegate {
    @JvmStatic
    fun createDefault(): AppState = ThreadLocalRandomSource()
}
