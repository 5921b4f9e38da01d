/*
 * Checks the coroutines package's own dispatchers, jobs and context helpers against behaviour the
 * kotlinx coroutines library also shows. The main dispatcher runs work only when the Robolectric
 * main looper is idled. The background dispatchers leave the calling thread. A parent job stays
 * active when a child completes but is cancelled when a child fails. Each test builds its own jobs
 * and scopes, so the tests share no state and may run in any order.
 */
package coroutines

import android.os.Looper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CoroutinePiecesTest {

    @Test
    fun mainDispatcherRunsOnTheMainLooperAndDelays() {
        // The package's Dispatchers.Main must be the very instance exposed as
        // mainthread.mainDispatcher, so both names refer to one dispatcher.
        assertSame(mainthread.mainDispatcher, Dispatchers.Main)
        val steps = mutableListOf<String>()
        CoroutineScope(Dispatchers.Main).launch {
            steps += Thread.currentThread().name
            delay(1000)
            steps += "after delay"
        }
        // Launch only queues the block on the paused main looper, so nothing has run yet.
        assertTrue(steps.isEmpty())
        // Idling runs the queued block up to its delay. The 1000 ms delay is still pending, so
        // only the thread name is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Looper.getMainLooper().thread.name), steps)
        // Advancing the looper clock by exactly the delay releases the rest of the block.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals("after delay", steps.last())
        // For the same main context, the immediate variant reports that no dispatch is needed,
        // while the plain main dispatcher reports that one is.
        assertFalse(Dispatchers.Main.immediate.isDispatchNeeded(Dispatchers.Main))
        assertTrue(Dispatchers.Main.isDispatchNeeded(Dispatchers.Main))
    }

    @Test
    fun backgroundDispatchersRunOffTheCallingThread() = runBlocking {
        val caller = Thread.currentThread()
        assertTrue(withContext(Dispatchers.Default) { Thread.currentThread() } != caller)
        assertTrue(withContext(Dispatchers.IO) { Thread.currentThread() } != caller)
        // Unconfined starts the block on the caller's thread, so the reported thread is the same
        // object.
        assertSame(caller, withContext(Dispatchers.Unconfined) { Thread.currentThread() })
    }

    @Test
    fun jobCompletesFailsAndIsCancelled() {
        val parent = Job()
        val child = Job(parent)
        assertTrue(child.complete())
        // Completing a child leaves it completed but not cancelled, and the parent stays active.
        assertTrue(child.isCompleted && !child.isCancelled && parent.isActive)

        val failing = Job(parent)
        assertTrue(failing.completeExceptionally(IllegalStateException("boom")))
        // A child completed with an exception counts as cancelled, and its failure cancels the
        // parent too.
        assertTrue(failing.isCancelled)
        assertTrue(parent.isCancelled)

        val job = Job()
        val context = job + Dispatchers.Unconfined
        // ensureActive returns normally while the job is active. After cancel through the context,
        // it throws the very cancellation cause, message included.
        context.ensureActive()
        context.cancel(CancellationException("stop"))
        assertTrue(job.isCancelled)
        assertEquals("stop", assertThrows(CancellationException::class.java) { context.ensureActive() }.message)

        val completed = CompletedExceptionally(IllegalStateException("x"))
        // A fresh CompletedExceptionally starts unhandled, and makeHandled returns true only on
        // its first call.
        assertFalse(completed.isHandled)
        assertTrue(completed.makeHandled())
        assertFalse(completed.makeHandled())
        assertEquals("CompletedExceptionally[java.lang.IllegalStateException: x]", completed.toString())
    }
}
