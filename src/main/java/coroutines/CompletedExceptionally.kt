/*
 * Records a completion that ended with an exception and tracks, safely across threads, whether
 * that exception has been handled.
 */
package coroutines

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

public open class CompletedExceptionally(
    @JvmField public val cause: Throwable,
    handled: Boolean = false
) {
    @Volatile
    private var _handled: Int = if (handled) 1 else 0


    public val isHandled: Boolean get() = _handled != 0

    /**
     * Because the compare-and-set goes from 0 to 1, only the first caller gets true.
     */
    public fun makeHandled(): Boolean = HANDLED_UPDATER.compareAndSet(this, 0, 1)

    public override fun toString(): String = "$classSimpleName[$cause]"

    private companion object {
        /**
         * The updater finds its field by the name "_handled", which must remain a volatile Int.
         */
        @JvmField
        val HANDLED_UPDATER = AtomicIntegerFieldUpdater.newUpdater<CompletedExceptionally>(CompletedExceptionally::class.java, "_handled")
    }
}
