/*
 * A callback on a layer group with two variants: variant 0 reports whether any item lies on a
 * non-blank layer, and any other variant redoes the newest edit from the recorder's history and
 * returns that edit.
 */
package com.motorola.journal.note

import common.CoroutineUtils
import com.motorola.journal.note.LayerBase

class UndoAvailabilityCheck(
    private val host: NoteLayerGroup,
    private val variant: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                // true when at least one item sits on a non-blank layer
                return host.layerItems.any { item -> !item.layer.isBlank() }
            }
            else -> {
                // re-applies the newest redo edit and moves it to the undo stack
                val layerBase = host as LayerBase
                // peekFirst reads the entry that pop would remove, without removing it, so history
                // stays unchanged when the edit's layer is not found.
                val edit = (layerBase.noteView.noteRecorder as DefaultNoteRecorder).history.redoStack.peekFirst()
                if (edit != null) {
                    val layer = CoroutineUtils.findLayer(layerBase, edit.ownerLayer)
                    if (layer != null) {
                        // The edit is applied and the layers are refreshed before the history
                        // changes; after that, the stack is checked again and popped, and the
                        // entry moves to the undo stack, with listeners notified and the edit
                        // dispatched.
                        layer.applyEdit(edit)
                        CoroutineUtils.refreshLayers(layerBase)
                        val noteRecorder = layerBase.noteView.noteRecorder as DefaultNoteRecorder
                        val history = noteRecorder.history
                        if (!history.redoStack.isEmpty()) {
                            val redone = history.redoStack.pop()
                            if (redone != null) {
                                noteRecorder.onRedo(redone)
                                history.undoStack.push(redone)
                                DefaultNoteRecorder.notifyHistoryChanged(noteRecorder, history)
                                noteRecorder.dispatchEdit(redone, true)
                            }
                        }
                    }
                }
                // Returns the peeked edit even when no layer was found; the result is null only
                // when the redo stack was empty.
                return edit
            }
        }
    }
}
