package layers

import com.motorola.journal.note.NoteLayer
import com.motorola.journal.note.NoteLayerGroup
import common.CoroutineUtils

/** Lookups in a note's layer group. */
object LayerUtils {
    /** The group's layer of a type (1 background, 2 drawing), or null. */
    fun findLayer(group: Any?, type: Int): NoteLayer? =
        (group as? NoteLayerGroup)?.let { CoroutineUtils.findLayer(it, type) }

    /** Redraws the layer's group. */
    fun refresh(layer: NoteLayer) {
        val parent = (layer as? app.di.sync.DrawLayer)?.layerParent ?: return
        CoroutineUtils.refreshLayers(parent)
    }
}
