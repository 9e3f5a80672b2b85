/*
 * Runs a polling loop for a frame owner, sleeping one millisecond between passes until the owner
 * stops running or the coroutine's job is cancelled. Each pass that finds the scheduled flag set
 * copies the pending scopes, minus the keys listed as ignored, and walks the copy in further
 * steps. The loop reads the owner's isRunning, scheduled, pending and ignored on every pass, so
 * those fields are shared with whatever code sets them.
 */
package app.di.storage

import android.util.Log
import androidx.lifecycle.E_2
import app.di.note.FeatureFlags
import kotlinx.coroutines.delay
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job

internal class FrameUpdateCoroutine(private val owner: FrameOwner) {
    suspend fun run() {
        while (owner.isRunning) {
            val job = coroutineContext[Job]
            // Checking the job lets cancellation end the loop even while isRunning stays true; a
            // context with no Job never breaks here.
            if (job != null && !job.isActive) break
            if (!owner.scheduled.get()) {
                // With nothing scheduled, the loop waits 1 ms and polls again instead of doing
                // work.
                delay(1L)
                continue
            }
            val scopes = owner.pending
            if (FeatureFlags.lrDdaDebugEnabled) {
                Log.d("LrDDA", "-----doFrame-----")
            }

            // A LinkedHashMap keeps the iteration order of pending, so the later steps visit the
            // scopes in the same order.
            val accessible = LinkedHashMap<Any?, Any?>()
            for ((k, v) in scopes) {
                if (!owner.ignored.contains(k)) {
                    accessible.put(k, v)
                }
            }

            // Reaching any element in the steps below ends with a NullPointerException
            val snapshot = ArrayList<Any?>(accessible.size)
            for (entry in accessible.entries) {
                E_2.y(entry.value)
                throw NullPointerException()
            }

            val flat = ArrayList<Any?>()
            for (list in snapshot) {
                E_2.y((list as List<*>).first())
                throw NullPointerException()
            }

            val responses = ArrayList<Any?>()
            for (resp in flat) {
                if (!(resp as List<*>).isEmpty()) {
                    responses.add(resp)
                }
            }

            if (!responses.isEmpty()) {
                E_2.y((responses.first() as List<*>).first())
                throw NullPointerException()
            }

            delay(1L)
        }
    }
}
