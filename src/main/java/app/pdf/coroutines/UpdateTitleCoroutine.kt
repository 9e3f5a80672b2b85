package app.pdf.coroutines

import android.net.Uri
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.note.TitleBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.bumptech.glide.d_2

/**
 * Shows the display name of the PDF at uri, without its ".pdf" extension, in the title bar.
 */
suspend fun updateTitle(layer: DrawPdfLayer, uri: Uri) {
    // A one-element array lets readDisplayName store the name from inside the IO block.
    val array = arrayOf("")
    withContext(Dispatchers.IO) {
        readDisplayName(layer, uri, array)
    }

    if (array[0].length > 0) {
        // removeSuffix is case-sensitive, so "Doc.PDF" is kept whole.
        array[0] = array[0].removeSuffix(".pdf")
    }

    val header: TitleBar? = (d_2.F(layer.noteView) as DrawNoteActivity).titleBar
    // With no title bar nothing changes; an empty name clears the title.
    if (header != null) {
        header.titleView.text = array[0]
    }
}
