/*
 * Pairs a completion result with the handler to run on cancellation.
 */
package coroutines

internal data class CompletedWithCancellation(
    @JvmField val result: Any?,
    @JvmField val onCancellation: (@ParameterName("cause") Throwable) -> Unit
)
