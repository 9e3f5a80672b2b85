package app.di.note

import kotlinx.coroutines.Dispatchers
import app.boot.AppPrefs
import app.journal.util.ShareFilesJob
import kotlinx.coroutines.withContext

class ShareInitializer(
  private val files: List<String>,
  private val host: BaseNoteActivity,
) {
  suspend operator fun invoke() {
    // AppPrefs.isFlagEnabled is read once, when the job is built.
    val shareJob = ShareFilesJob(files, host, AppPrefs.isFlagEnabled)
    // Suspends until shareJob finishes in context Dispatchers.IO.
    withContext(Dispatchers.IO, shareJob)
  }
}
