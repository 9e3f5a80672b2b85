/*
 * Archives the note through the host, then emits true on the view model's undoRequests flow.
 */
package app.di.note

import com.motorola.journal.note.NoteContent

class NoteReadyHandler(
  private val host: BaseNoteActivity,
) {
  suspend operator fun invoke(note: NoteContent) {
    host.archiveNote(note)
    host.viewModel.undoRequests.tryEmit(true)
  }
}
