package app.pdf.coroutines

import android.os.Handler
import android.os.Looper
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.NoteContent as Note
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Exports the note's pages for sharing; returns null when there is no PDF file
suspend fun loadNote(layer: DrawPdfLayer, note: Note?): List<String>? {
    // isSharing is set even when returning early below.
    layer.isSharing = true
    val pdfFile = layer.pdfFile
    if (pdfFile == null || !pdfFile.exists()) {
        layer.setLoading(false)
        // The toast is posted to the main looper because this may run off the main thread.
        Handler(Looper.getMainLooper()).post(ToastRunnable(layer, 3))
        return null
    }
    val drawNote = note as DrawNote
    val result = withContext(Dispatchers.IO) {
        exportNotePages(layer, drawNote, true)
    }
    // The single exported name is wrapped so that performShare receives a list.
    return listOf(result)
}

/** Writes the share copy of the note's PDF (SharePdfCoroutine) and returns its file name. */
@Suppress("UNCHECKED_CAST")
private suspend fun exportNotePages(layer: DrawPdfLayer, note: DrawNote, darkMode: Boolean): String =
    kotlinx.coroutines.coroutineScope(SharePdfCoroutine(layer, note, darkMode, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?) as String
