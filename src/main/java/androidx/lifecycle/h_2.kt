package androidx.lifecycle

import task.OnceTask

/**
 * Runs [task] when the observed lifecycle reaches [targetEvent]. OnceTask runs its work at most
 * once.
 */
class h_2(
    private val targetEvent: Lifecycle.Event,
    private val task: OnceTask
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == targetEvent) {
            task.run()
        }
    }
}
