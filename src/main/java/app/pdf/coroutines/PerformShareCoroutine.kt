/*
 * Shares the current note's files. performShare gets names from the supplied getFileNames,
 * resolves each against the note's header, keeps the files that exist and launches shareFiles in
 * the activity's lifecycle scope. An exception thrown before that launch is logged, the loading
 * state is cleared and the error is shown from the main thread.
 */
package app.pdf.coroutines

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.d_2
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.NoteContent as Note
import com.motorola.journal.note.NotePaths
import app.journal.util.JournalLog
import app.journal.util.LogTags
import concurrency.launchOnMain
import java.io.File
import kotlinx.coroutines.launch

// Collects the file names of the current note and shares the files that exist
suspend fun performShare(layer: DrawPdfLayer, getFileNames: suspend (Note?) -> List<String>?) {
    runCatching {
        var fileNames: List<String>? = null
        val activity = d_2.X(layer.noteView.requireContext)!! as DrawNoteActivity
        val drawNote = activity.currentNote as DrawNote
        // fileNames is still null at this point, so getFileNames is always called.
        if (fileNames.isNullOrEmpty()) {
            fileNames = getFileNames(drawNote)
        }
        // An empty list is handled the same way as null and goes to the error log.
        val names = fileNames?.takeIf { it.isNotEmpty() }
        if (names != null) {
            val paths = names.map { fileName ->
                val path = NotePaths.resolve(drawNote.header, fileName)
                val file = File(path)
                file
            }
            // Missing files are dropped without notice, so shareFiles still runs when none of them
            // exist, with an empty list.
            val existing = paths.filter { it.exists() }
            (d_2.X(layer.noteView.requireContext)!! as DrawNoteActivity).lifecycleScope.launch {
                shareFiles(existing, layer)
            }
        } else {
            Log.e(LogTags.callerTag(), "nothing to share!", null)
            Unit
        }
    }.exceptionOrNull()?.let { throwable ->
        JournalLog.e(
            "PdfLayer",
            "Error in performShare: " + throwable.stackTraceToString()
        )
        layer.setLoading(false)
        launchOnMain {
            showShareError(layer)
        }
    }
}
