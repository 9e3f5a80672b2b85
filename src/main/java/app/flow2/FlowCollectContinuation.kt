package app.flow2

import Q6.h_2
import com.bumptech.glide.c_2
import kotlinx.coroutines.CoroutineScope

/**
 * Turns the channel into a flow and collects it into [store] for this scope.
 */
suspend fun CoroutineScope.collectFlow(noteRepository: h_2, store: NoteStore) {
    // This scope is passed to the collector together with the store.
    c_2.y(noteRepository).collect(NoteCollector(store, this))
}
