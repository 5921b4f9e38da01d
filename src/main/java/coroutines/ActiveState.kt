/*
 * Exposes the activity flag and the node list of an incomplete job.
 */
package coroutines

/**
 * The state of a job that has not completed: whether it is active and the nodes it lists.
 */
internal interface ActiveState {
    val isActive: Boolean
    val list: NodeList?
}
