/*
 * Keeps at most one run active under a mutex: tryStart cancels and joins the current run before
 * recording the new one, and releaseActive clears the slot only for the run that still holds it.
 */
package app.flow2

import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SingleRunnerGate(
    private val singleRunner: SingleRunner,
    private val exclusive: Boolean,
) {
    private val mutex = Mutex()
    private var activeRun: Job? = null
    private var runGeneration: Int = 0

    suspend fun releaseActive(run: Job) {
        mutex.withLock { if (run === activeRun) activeRun = null }
    }

    suspend fun tryStart(generation: Int, run: Job): Boolean = mutex.withLock {
        val currentActiveRun = activeRun
        // Example: with generation 3 still active, a request for 2 is refused, 4 is accepted, and
        // 3 is accepted only when exclusive.
        if (currentActiveRun?.isActive == true &&
            (runGeneration > generation || (runGeneration == generation && !exclusive))
        ) {
            return@withLock false
        }

        currentActiveRun?.cancel(RunCancelledException(singleRunner))
        currentActiveRun?.join()
        activeRun = run
        runGeneration = generation
        true
    }
}
