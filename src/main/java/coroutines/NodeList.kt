package coroutines

/**
 * The list of nodes of an incomplete job.
 */
internal class NodeList
