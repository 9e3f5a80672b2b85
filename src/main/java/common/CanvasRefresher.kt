package common

import com.motorola.journal.note.NoteLayer

/** Redraws a layer's container. */
object CanvasRefresher {
    fun refresh(layer: NoteLayer) = CoroutineUtils.invalidate(layer)
}
