/*
 * Observer for a single lifecycle-bound job, sharing jobHolder with its creator. On targetState it
 * launches block in scope and stores the Job. On cancelState it cancels and clears that Job, and
 * on ON_DESTROY it resumes the waiting continuation.
 */
package androidx.lifecycle

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * Launches [block] when [targetState] is reached, cancels it on [cancelState] and resumes
 * [continuation] once the lifecycle is destroyed.
 */
class U_2(
    @JvmField val targetState: Lifecycle.Event?,
    @JvmField val jobHolder: Ref.ObjectRef<Job?>,
    @JvmField val scope: CoroutineScope,
    @JvmField val cancelState: Lifecycle.Event?,
    @JvmField val continuation: CancellableContinuation<Unit>,
    @JvmField val eventSignal: Mutex,
    @JvmField val block: suspend CoroutineScope.() -> Unit
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Returning here skips the later checks, so the start event never also cancels the job or
        // resumes the continuation.
        if (event == targetState) {
            this.jobHolder.element = scope.launch(block = T_2(eventSignal, block))
            return
        }
        // When minState is CREATED the cancel event is ON_DESTROY, so that single event cancels
        // the job and then also resumes below.
        if (event == cancelState) {
            jobHolder.element?.cancel()
            jobHolder.element = null
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            continuation.resume(Unit)
        }
    }
}
