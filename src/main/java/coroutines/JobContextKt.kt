/*
 * Adds Job helpers: a factory that delegates to kotlinx.coroutines, and context extensions that
 * cancel or check the context's Job. These extensions do nothing when the context holds no Job,
 * and ensureActive throws the job's cancellation exception once the job is inactive.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package coroutines

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

fun Job(parent: Job? = null): CompletableJob = kotlinx.coroutines.Job(parent)

public fun CoroutineContext.cancel(cause: CancellationException? = null) {
    val job = get(Job)
    job?.cancel(cause)
}

public fun CoroutineContext.ensureActive() {
    get(Job)?.ensureActive()
}

internal fun Job.ensureActive() {
    if (!isActive) throw getCancellationException()
}
