package app.di.note

import com.motorola.journal.note.NoteContent

class ReadyFlagSetter(
  private val host: BaseNoteActivity,
) {
  // The delivered note is ignored; the host's current note is deleted.
  @Suppress("UNUSED_PARAMETER")
  suspend operator fun invoke(note: NoteContent) {
    host.deleteNote(host.note)
    // Emitted only after deleteNote returns; tryEmit never suspends.
    host.viewModel.deleteRequests.tryEmit(true)
  }
}
