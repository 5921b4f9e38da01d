package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import core.state.AbstractPlatformRandom

/**
 * An implementation of [AbstractPlatformRandom] which returns
 * the current thread's [ThreadLocalRandom] for every call to [impl].
 */
class ThreadLocalRandomSource : AbstractPlatformRandom() {
    /**
     * Each thread gets its own instance, so results should not be shared across threads.
     */
    override fun impl(): Random = ThreadLocalRandom.current()
}
