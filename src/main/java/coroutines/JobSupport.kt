/*
 * A disposable node that always reports itself active and has no node list. Disposing it removes
 * it from the JobList held in job, which must be assigned before dispose or toString is called.
 */
package coroutines

import kotlinx.coroutines.DisposableHandle

internal abstract class JobSupport: JobBase(), ActiveState, DisposableHandle{
    override val list: NodeList?
        get() = null

    override val isActive: Boolean
        get() = true

    lateinit var job: JobList

    override fun dispose() = job.removeNode(this)

    override fun toString(): String = "$classSimpleName@$hexAddress[job@${job.hexAddress}]"
}
