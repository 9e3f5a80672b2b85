/*
 * Implements NoteRepository by forwarding each call to a settable suspend lambda, so callers
 * configure behaviour by assigning the action fields before use. An unset field makes a call do
 * nothing and return null where a value is expected. The exception is exportNoteToFile, which
 * returns a new Point() at 0,0.
 */
package app.di.note

import android.graphics.Bitmap
import android.graphics.Point
import com.motorola.journal.note.NoteContent
import java.io.File

class NoteCallbacks : NoteRepository {

    var saveAction: (suspend (NoteContent) -> Unit)? = null

    var loadPointAction: (suspend (NoteContent, File) -> Point?)? = null

    var loadAction: (suspend (NoteContent) -> Any?)? = null

    var readAction: (suspend (NoteContent) -> Any?)? = null

    var fileAction: (suspend (NoteContent, File) -> Unit)? = null

    var exportAction: (suspend (NoteContent) -> Unit)? = null

    /**
     * The pairing is fixed: updateNote uses readAction, archiveNote uses saveAction, restoreNote
     * uses loadAction, and deleteNote uses exportAction.
     */
    override suspend fun updateNote(
        param: NoteContent,
    ): Any? = readAction?.invoke(param)

    override suspend fun exportNoteToFile(
        param: NoteContent,
        param2: File,
    ): Point = loadPointAction?.invoke(param, param2) ?: Point()

    override suspend fun importNoteFromFile(
        param: NoteContent,
        param2: File,
    ) {
        fileAction?.invoke(param, param2)
    }

    override suspend fun archiveNote(
        param: NoteContent,
    ) {
        saveAction?.invoke(param)
    }

    override suspend fun restoreNote(
        param: NoteContent,
    ): Any? = loadAction?.invoke(param)

    override suspend fun deleteNote(
        param: NoteContent,
    ) {
        exportAction?.invoke(param)
    }
}
