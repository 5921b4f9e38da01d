/*
 * Runs coroutine work by posting it to an Android Handler. The plain form always posts. Its
 * immediate twin skips the post when the caller is already on the handler's looper. Delays are
 * timed handler posts, which are removed again on cancellation.
 */
@file:OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)

package mainthread

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

/**
 * Dispatches onto the looper of [handler]; the immediate form runs in place when already on that looper.
 */
internal class HandlerBackedDispatcher(
    private val handler: Handler,
    private val invokeImmediately: Boolean = false
) : MainDispatcherBase() {

    override val immediate: HandlerBackedDispatcher =
        if (invokeImmediately) this else HandlerBackedDispatcher(handler, true)

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // Handler.post returns false when its looper is exiting, and the block is then refused
        // with an exception.
        if (!handler.post(block)) {
            throw IllegalStateException("The task was rejected, the handler underlying the dispatcher '$this' was closed")
        }
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        // resumeUndispatched resumes directly on the handler's thread instead of dispatching
        // again.
        val block = Runnable { with(continuation) { resumeUndispatched(Unit) } }
        handler.postDelayed(block, timeMillis)
        continuation.invokeOnCancellation { handler.removeCallbacks(block) }
    }

    override fun toString(): String = if (invokeImmediately) "Main.immediate" else "Main"
}
