package app.di.note

import O6.H_2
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
    // Suspends until shareJob finishes in context H_2.b.
    withContext(H_2.b, shareJob)
  }
}
