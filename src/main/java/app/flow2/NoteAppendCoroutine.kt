/*
 * Builds the append-hint flow from the holder's append generations under the holder's lock,
 * prepending an AppendGenerationStart step, and then collects it as APPEND hints.
 */
package app.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart

class NoteAppendCoroutine(private val outer: PageLoader) {

    suspend fun run() {
        val holder = outer.stateHolder
        val lock = holder.lock
        lock.lock()
        val hints: Flow<Any?>
        try {
            val state = holder.state
            val generations = com.bumptech.glide.c_2.y(state.appendGenerations)
            val onStart = AppendGenerationStart(state, null)
            hints = generations.onStart(onStart)
        } finally {
            // The lock is released before collection starts, and the finally block releases it
            // even if building the flow throws.
            lock.unlock(null)
        }
        outer.collectHints(hints, LoadDirection.APPEND)
    }

}
