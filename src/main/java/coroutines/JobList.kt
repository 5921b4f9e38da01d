/*
 * Keeps a lock-guarded, insertion-ordered set of nodes; removeNode deletes one and ignores nodes
 * that are absent.
 */
package coroutines

/**
 * The job that a node belongs to; a disposed node is removed from it.
 */
internal class JobList {
    private val nodes = LinkedHashSet<JobSupport>()

    @Synchronized
    fun removeNode(node: JobSupport) {
        nodes.remove(node)
    }
}
