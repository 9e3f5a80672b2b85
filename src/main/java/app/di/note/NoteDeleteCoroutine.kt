/*
 * Calls archiveNote on the given layer with the held note, suspending until done.
 */
package app.di.note

import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.NoteLayer

class NoteDeleteCoroutine(
    private val note: DrawNote,
) {
    suspend operator fun invoke(param: NoteLayer) { param.archiveNote(note) }
}
