/*
 * Given a NoteLayer, filters its items using the owner's note recorder and this note; other
 * recordable targets are ignored.
 */
package com.motorola.journal.note

import com.motorola.journal.note.LayerBase

class RecordSuspendLambda(
    private val owner: NoteLayerGroup,
    private val note: DrawNote,
) : suspend (NoteRecordable) -> Unit {

    override suspend fun invoke(target: NoteRecordable) {
        (target as? NoteLayer)?.filterLayerItems(
            (owner as LayerBase).noteView.noteRecorder,
            note,
        )
    }
}
