/*
 * Runs a ShareFilesJob for the given files on Dispatchers.IO and suspends until the job finishes.
 * The function-type invoke ignores its scope argument and calls the plain invoke.
 */
package app.di.note

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.boot.AppPrefs
import app.journal.util.ShareFilesJob
import kotlinx.coroutines.withContext

class ShareInitializer(
  private val files: List<*>,
  private val host: BaseNoteActivity,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(p1: CoroutineScope) = invoke()

  suspend operator fun invoke() {
    // A new job is built on each call, using AppPrefs.isFlagEnabled as read at that moment.
    val shareJob = ShareFilesJob(files, host, AppPrefs.isFlagEnabled, null)
    // Suspends until shareJob finishes in context Dispatchers.IO.
    withContext(Dispatchers.IO, shareJob as suspend CoroutineScope.() -> Any?)
  }
}
