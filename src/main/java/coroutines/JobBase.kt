package coroutines

/**
 * Base of the nodes a job keeps.
 */
internal abstract class JobBase
