/*
 * Runs doWork and completes the worker's future with its result, or with any Throwable it throws.
 */
package app.work

import androidx.work.CoroutineWorker

class DoWorkCoroutine(private val worker: CoroutineWorker) {

    suspend fun run() {
        try {
            val result = worker.doWork()
            worker.future.set(result)
        } catch (e: Throwable) {
            worker.future.setException(e)
        }
    }
}
