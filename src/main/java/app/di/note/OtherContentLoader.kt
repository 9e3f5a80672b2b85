/*
 * Runs the host's restoreNote on a note and emits its result on strokeRequests; the flow reference
 * is fetched before restoreNote runs.
 */
package app.di.note

import com.motorola.journal.note.NoteContent

class OtherContentLoader(
  private val host: BaseNoteActivity,
) {
  suspend operator fun invoke(note: NoteContent) {
    val strokeRequests = host.viewModel.strokeRequests
    val restoreNote = host.restoreNote(note)
    strokeRequests.tryEmit(restoreNote)
  }
}
