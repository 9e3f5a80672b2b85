/*
 * Base for completion-handler nodes of a JobSupport, held either as the job's whole state or
 * linked in its node list. dispose() detaches the node from whichever holds it and retries when
 * the state changes concurrently.
 */
package app.coroutine.task

import app.util.functions.LockFreeLinkedListNode
import app.util.functions.Removed

abstract class JobNode : LockFreeLinkedListNode(), DisposableHandle, CompletionHandler, Incomplete {
    /**
     * Must be assigned before dispose or toString runs, or the lateinit access throws.
     */
    lateinit var job: JobSupport
    final override fun dispose() {
        val job = job
        while (true) {
            val state = job.state
            if (state !is JobNode) {
                // The node is kept in the job's node list: unlink it there
                if (state is Incomplete && state.list != null) {
                    var next: Any?
                    var nextNode: LockFreeLinkedListNode
                    var removed: Removed?
                    do {
                        next = this.next
                        // A Removed successor means the node is already unlinked, and a self-link
                        // means it was never linked, so both end the removal.
                        if (next is Removed) return
                        if (next === this) return
                        nextNode = next as LockFreeLinkedListNode
                        removed = LockFreeLinkedListNode.removedRefUpdater.get(nextNode) as Removed?
                        if (removed == null) {
                            removed = Removed(nextNode)
                            LockFreeLinkedListNode.removedRefUpdater.lazySet(nextNode, removed)
                        }
                    } while (!LockFreeLinkedListNode.nextUpdater.compareAndSet(this, next, removed))
                    nextNode.correctPrev()
                }
                return
            }
            // The node is the job's single state: replace it with the empty active state
            if (state !== this) return
            // A failed CAS means the state changed meanwhile, so the loop rereads it.
            if (JobSupport.stateUpdater.compareAndSet(job, state, EMPTY_ACTIVE)) return
        }
    }
    abstract override fun invoke(cause: Throwable?)
    final override val isActive: Boolean get() = true
    final override val list: NodeList? get() = null
    open val parent: Job get() = job
    final override fun toString(): String = "${this::class.java.simpleName}@${hexAddress()}[job@${job.hexAddress()}]"
}
