package app.flow2

import flows.StartingFlow

class NoteAppendCoroutine(private val outer: PageLoader) {

    suspend fun run() {
        val holder = outer.stateHolder
        val lock = holder.lock
        // The lock is held only while the append state is snapshotted.
        lock.lock()
        val hints: StartingFlow
        try {
            val state = holder.state
            val generations = com.bumptech.glide.c_2.y(state.appendGenerations)
            val onStart = AppendGenerationStart(state, null)
            hints = StartingFlow(onStart, generations)
        } finally {
            lock.unlock(null)
        }
        // Collection runs after the lock is released, so the lock is not held for the whole
        // collection.
        outer.collectHints(hints, LoadDirection.APPEND)
    }

}
