/*
 * Turns a lifecycle into a suspending wait. invoke registers a U_2 observer and suspends until
 * that observer resumes it on ON_DESTROY. On every exit path it then cancels the current job and
 * unregisters the observer. Ref holders let the finally block reach values that are set inside the
 * suspend lambda.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref

/**
 * Suspends until the lifecycle is destroyed, starting and cancelling [block] in [scope]
 * each time the lifecycle moves across [minState].
 */
class V_2(
    @JvmField val lifecycle: Lifecycle,
    @JvmField val minState: Lifecycle.State,
    @JvmField val scope: CoroutineScope,
    @JvmField val block: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(innerScope: CoroutineScope) {
        // If the lifecycle is already destroyed, no ON_DESTROY will arrive, so suspending here
        // would never resume.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }

        val jobHolder = Ref.ObjectRef<Job?>()
        val observerHolder = Ref.ObjectRef<LifecycleEventObserver?>()

        try {
            suspendCancellableCoroutine<Unit> { cont ->
                val startEvent = Lifecycle.Event.upTo(minState)
                // For example, minState STARTED gives ON_START as the launch event and ON_STOP as
                // the cancel event.
                val cancelEvent = Lifecycle.Event.downFrom(minState)

                val observer = U_2(
                    targetState = startEvent,
                    jobHolder = jobHolder,
                    scope = scope,
                    cancelState = cancelEvent,
                    continuation = cont,
                    eventSignal = Mutex(),
                    block = block
                )

                observerHolder.element = observer
                lifecycle.addObserver(observer)
            }
        } finally {
            // This runs both on normal resume and on cancellation, so neither the job nor the
            // observer outlives this call.
            jobHolder.element?.cancel()
            val observer = observerHolder.element
            if (observer != null) {
                lifecycle.removeObserver(observer)
            }
        }
    }
}
