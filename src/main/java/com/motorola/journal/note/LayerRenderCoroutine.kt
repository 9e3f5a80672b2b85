package com.motorola.journal.note

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import task.OnceTask

/**
 * Loads the note into the layer of one container.
 *
 * @param layer the container whose layer is loaded
 * @param note the note data to load into the layer
 */
internal class LayerRenderCoroutine(
    val layer: NoteContainer,
    val note: DrawNote,
    private val lifecycleOwner: SavedStateHandle
) : suspend (CoroutineScope) -> Unit {

    /**
     * Throws if layer.layer is not a OnceTask.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // skip layers that have already started loading
        if (!(layer.layer as OnceTask).started.get()) {
            layer.layer.loadNote(note, lifecycleOwner)
        }
    }
}
