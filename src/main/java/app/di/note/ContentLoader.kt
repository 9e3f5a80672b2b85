/*
 * Runs the host's updateNote on a note and emits the result on the view model's titleChanges flow
 * with tryEmit, whose return value is ignored.
 */
package app.di.note

import com.motorola.journal.note.NoteContent

class ContentLoader(
  private val host: BaseNoteActivity,
) {
  suspend operator fun invoke(note: NoteContent) {
    val titleChanges = host.viewModel.titleChanges
    val updateContent = host.updateNote(note)
    titleChanges.tryEmit(updateContent)
  }
}
