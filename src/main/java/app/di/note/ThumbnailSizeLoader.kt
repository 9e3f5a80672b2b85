/*
 * Exports the host's current note to the given file and emits the value returned by
 * exportNoteToFile on pageChanges.
 */
package app.di.note

import java.io.File

class ThumbnailSizeLoader(
  private val host: BaseNoteActivity,
) {
  suspend operator fun invoke(file: File) {
    val note = host.note
    val size = host.exportNoteToFile(note, file)
    host.viewModel.pageChanges.tryEmit(size)
  }
}
