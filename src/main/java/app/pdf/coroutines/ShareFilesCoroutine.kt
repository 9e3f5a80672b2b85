package app.pdf.coroutines

import common.sendFiles
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.boot.AppPrefs

// Sends the files off the main thread, then clears the loading state
suspend fun shareFiles(files: List<File>, layer: DrawPdfLayer) {
    // Context and preference are read on the caller's context before switching to IO.
    val context = layer.noteView.requireContext
    val enabled = AppPrefs.isEnabled()
    withContext(Dispatchers.IO) {
        sendFiles(files, context, enabled)
    }
    // This runs after sending finishes, back on the caller's dispatcher.
    layer.setLoading(false)
}
