/*
 * Marks the current note's file as saved when the metadata manager records it as a partial save,
 * and does nothing when no manager was supplied.
 */
package app.di.note

import app.async.NoteMetaDataManager

class NoteFileCheck(
    private val noteMetaDataManager: NoteMetaDataManager?,
    private val noteActivity: BaseNoteActivity
) {
    suspend fun fileInSaved() {
        if (noteMetaDataManager == null) return
        val path: String? = noteActivity.note.header?.fileName
        if (noteMetaDataManager.isPartialSave(path)) {
            val filePath: String? = noteActivity.note.header?.fileName
            noteMetaDataManager.markAsSaved(filePath)
        }
    }
}
