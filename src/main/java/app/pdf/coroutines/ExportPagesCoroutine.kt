package app.pdf.coroutines

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.NotePaths
import app.ai.BitmapUtils
import java.io.File
import kotlinx.coroutines.sync.withLock

/**
 * Renders up to 20 pages of the edited PDF into PNG files next to the note and adds their names to fileNames.
 * Returns whether the temporary edited PDF could be deleted.
 */
suspend fun savePicturesAndGetNewFilePaths(layer: DrawPdfLayer, note: DrawNote, fileNames: MutableList<String>): Boolean =
    layer.saveMutex.withLock {
        // The fixed temp names are only used while saveMutex is held. copyTo overwrites a
        // tempPdf.pdf left over from an earlier call.
        val tempFile = File(NotePaths.resolve(note.header, "tempPdf.pdf"))
        layer.pdfFile!!.copyTo(tempFile, true)
        val renderer = layer.openRenderer(
            tempFile,
            layer.pdfRenderer!!.pageCount
        )
        val editedFile = File(NotePaths.resolve(note.header, "tempEditedPdf.pdf"))
        try {
            layer.writeEditedPdf(note, editedFile, renderer, false)
            // Output is capped at 20 pages, so a 35-page document yields 20 pictures.
            var assignedFileCount = renderer.document!!.documentCatalog.pages.count
            if (assignedFileCount > 20) {
                assignedFileCount = 20
            }
            val editedRenderer = layer.openRenderer(editedFile, assignedFileCount)
            try {
                var i = 0
                while (i < assignedFileCount) {
                    // The page index plus the current time keeps names distinct across pages and across
                    // calls.
                    val pictureFileName = "DrawPdf_Picture_" + i + "_" + System.currentTimeMillis() + ".png"
                    val file = File(NotePaths.resolve(note.header, pictureFileName))
                    fileNames.add(pictureFileName)
                    val size = editedRenderer.getPageSize(i)
                    val bitmap = Bitmap.createBitmap(
                        size.width.toInt(),
                        size.height.toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                    // The bitmap is filled with its muted swatch, or with -1, which is opaque white, when
                    // none is found.
                    val color = Palette.Builder(bitmap).generate().getSwatchForTarget(Target.MUTED)?.rgb ?: -1
                    Canvas(bitmap).drawColor(color)
                    // The page is drawn over that background fill.
                    editedRenderer.renderPage(bitmap, i)
                    BitmapUtils.saveToFile(bitmap, file)
                    bitmap.recycle()
                    i++
                }
            } finally {
                editedRenderer.close()
            }
        } finally {
            renderer.close()
        }
        tempFile.delete()
        // The function returns this delete result; the result of deleting the temp file is
        // ignored.
        editedFile.delete()
    }
