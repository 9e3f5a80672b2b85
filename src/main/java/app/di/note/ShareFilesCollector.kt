/*
 * Gathers the current note's files for sharing and hands them to buildNoteSendIntent through
 * runAfterKeyguard. An unedited note uses the header's shareFiles, or only its thumbnail when that
 * list is null. An edited note, or an empty list, falls back to the result of restoreNote. Each
 * name is resolved against the header's extracted path, and files that do not exist are dropped.
 */
package app.di.note

import android.app.KeyguardManager
import android.util.Log
import app.journal.util.LogTags
import com.motorola.journal.note.resolveExtractedPath
import compat.ContextServices
import java.io.File

class ShareFilesCollector(
  private val host: BaseNoteActivity,
) {
  suspend operator fun invoke() {
    val shareFiles =
      if (!host.viewModel.isEdited) {
          host.note.header.shareFiles?.toList() ?: listOf(host.note.header.thumbnail)
        } else {
          null
        }.let { if (it.isNullOrEmpty()) host.restoreNote(host.note) else it }
    if (shareFiles.isNullOrEmpty()) {
      Log.e(LogTags.callerTag(), "nothing to share!")
      return
    }

    val keyguardManager =
      checkNotNull(ContextServices.getSystemService(host, KeyguardManager::class.java))
    val collector = mutableListOf<File>()
    // When the screen is locked, each file is copied into a new cache folder named with a
    // timestamp. copyTo creates that folder, and it throws if two files with the same name
    // collide.
    if (keyguardManager.isKeyguardLocked) {
      // While locked, share temporary copies instead of the note's own files.
      val temp = File(host.externalCacheDir, "TmpShare_${System.currentTimeMillis()}")
      shareFiles
        .map {
          File(resolveExtractedPath(host.note.header, it))
        }
        .filter { it.exists() }
        .forEach { file ->
          val copiedFile = File(temp, file.name)
          file.copyTo(copiedFile)
          copiedFile.deleteOnExit()
          collector.add(copiedFile)
        }
    } else {
      collector.addAll(
        shareFiles
          .map {
            File(resolveExtractedPath(host.note.header, it))
          }
          .filter { it.exists() },
      )
    }

    host.runAfterKeyguard(1) { host.buildNoteSendIntent(collector) }
  }
}
