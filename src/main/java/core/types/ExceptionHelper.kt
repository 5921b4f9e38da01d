/*
 * Records a suppressed exception, skipping a throwable suppressing itself.
 */
package core.types

fun Throwable.addSuppressed(exception: Throwable) {
    // Skip self-suppression
    if (this !== exception) {
        (this as java.lang.Throwable).addSuppressed(exception)
    }
}
