package coroutines

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

fun Job(parent: Job? = null): CompletableJob = JobImpl(parent)

public fun CoroutineContext.cancel(cause: CancellationException? = null) {
    val job = get(Job)
    job?.cancel(cause)
}

public fun CoroutineContext.ensureActive() {
    get(Job)?.ensureActive()
}

internal fun Job.ensureActive() {
    if (!isActive) throw cancellationException
}
