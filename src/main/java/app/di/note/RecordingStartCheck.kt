/*
 * Marks the current note's file as saved when the manager reports it as partially saved. This
 * happens only if the view model is not yet loaded and a NoteMetaDataManager was found.
 */
package app.di.note

import app.async.NoteMetaDataManager
import com.bumptech.glide.d_2

class RecordingStartCheck(
  private val host: BaseNoteActivity,
) {
  suspend operator fun invoke() {
    val manager =
      d_2.K().get(NoteMetaDataManager::class, null, null)
      as NoteMetaDataManager?

    if (host.viewModel.isLoaded) return
    // If the lookup finds no manager, the check ends without doing anything.
    if (manager == null) return
    val header = host.note.header
    val fileName = header?.fileName
    if (manager.isPartialSave(fileName)) manager.markAsSaved(host.note.header?.fileName)
  }
}
