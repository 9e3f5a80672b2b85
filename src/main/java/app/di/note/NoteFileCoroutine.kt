/*
 * Suspends on the given layer's importNoteFromFile, passing the note and file fixed at
 * construction.
 */
package app.di.note

import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.NoteLayer
import java.io.File

class NoteFileCoroutine(
    private val note: DrawNote,
    private val file: File,
) {
    suspend operator fun invoke(param: NoteLayer) { param.importNoteFromFile(note, file) }
}
