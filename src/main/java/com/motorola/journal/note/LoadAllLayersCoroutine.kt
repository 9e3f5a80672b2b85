package com.motorola.journal.note

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Loads the note into all layers of a group, then starts rendering.
 *
 * @param layerManager the group whose layers are loaded
 * @param note the note data to load into the layers
 */
class LoadAllLayersCoroutine(
    private val layerManager: NoteLayerGroup,
    private val note: DrawNote,
    private val lifecycle: SavedStateHandle
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // a cancelled group loads no layers
        if (!layerManager.cancelled.get()) {
            // launch coroutines to load layer resource
            val list = layerManager.layers

            // load each layer in its own async coroutine
            val deferredList =
                list.map { layer ->
                    scope.async(block = LayerRenderCoroutine(layer, note, lifecycle))
                }

            // All layer loads run concurrently. Rendering starts only after every one finishes,
            // and a failed load rethrows here before the render call.
            deferredList.forEach {
                it.await()
            }

        }

        // Also reached for a cancelled group, so rendering is still requested with no layers
        // loaded.
        Log.d(layerManager.logTag, "all layers loadData completed, start to render!")

        // start to render layers
        layerManager.waitForRenderIdle()
    }

}
