/*
 * Calls deleteNote on the given layer with the note held here.
 */
package app.di.note

import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.NoteLayer

class NoteSaveCoroutine(
    private val note: DrawNote,
) {
    suspend operator fun invoke(param: NoteLayer) { param.deleteNote(note) }
}
