package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import core.state.a_2

/**
 * An implementation of [a_2] which returns
 * the current thread's [ThreadLocalRandom] for every call to [c].
 */
class ThreadLocalRandomSource : a_2() {
    /**
     * Each thread gets its own instance, so results should not be shared across threads.
     */
    override fun c(): Random = ThreadLocalRandom.current()
}
