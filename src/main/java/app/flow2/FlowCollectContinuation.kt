package app.flow2

import kotlinx.coroutines.channels.Channel
import com.bumptech.glide.c_2
import kotlinx.coroutines.CoroutineScope

/**
 * Turns the channel into a flow and collects it into [store] for this scope.
 */
suspend fun CoroutineScope.collectFlow(noteRepository: Channel<Any?>, store: NoteStore) {
    // This scope is passed to the collector together with the store.
    c_2.y(noteRepository).collect(NoteCollector(store, this))
}
