/*
 * Imports a file into the host's current note, then emits true on fileImports once the import call
 * has returned.
 */
package app.di.note

import java.io.File

class FileImportHandler(
  private val host: BaseNoteActivity,
) {
  suspend operator fun invoke(file: File) {
    host.importNoteFromFile(host.note, file)
    host.viewModel.fileImports.tryEmit(true)
  }
}
