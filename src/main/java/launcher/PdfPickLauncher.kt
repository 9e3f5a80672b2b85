package launcher

import androidx.activity.result.ActivityResultLauncher

/** Starts the document picker of a PDF layer (kind 0). */
class PdfPickLauncher(private val launcher: ActivityResultLauncher<Any?>, private val kind: Int) {
    fun launch() = launcher.launch(null)
}
