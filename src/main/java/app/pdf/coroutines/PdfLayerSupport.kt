package app.pdf.coroutines

import android.graphics.RectF
import android.widget.Toast
import app.di.sync.DrawLayerParentImpl
import app.note.background.Paper
import app.note.bottommenu.MenuSelectableItem
import com.bumptech.glide.d_2
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.MergedNotesActivity
import com.motorola.journal.note.LayerBase
import com.motorola.journal.note.NoteRecordable
import com.motorola.journal.note.Rectable
import com.motorola.journal.note.Recyclable
import com.motorola.journal.note.UndoHistory

// Names DrawPdfLayer uses for its base class's and its own parts.

/** The layer's records in the note recorder. */
fun LayerBase.getSegmentList(recorder: NoteRecordable): UndoHistory = filterLayerItems(recorder)

/** A record's area (records without one have an empty area). */
val Recyclable.rect: RectF
    get() = (this as? Rectable)?.rect ?: RectF()

/** No paper of this build is a PDF page. */
val Paper.isPdf: Boolean
    get() = false

/** The rect the share picture's content is written into (a new one each time). */
val DrawPdfLayer.contentRect: RectF
    get() = RectF()

/** The width of a PDF page on screen at zoom 1. */
val DrawPdfLayer.pageWidth: Float
    get() = getPdfView().pdfFile?.renderer?.pageWidth ?: getPdfView().width.toFloat()

/** The height of the loaded PDF's pages on screen at zoom 1 (0 while none is loaded). */
val DrawPdfLayer.pdfHeight: Int
    get() = getPdfView().pdfFile?.renderer?.totalHeight(1f)?.toInt() ?: 0

fun MenuSelectableItem.setEnabled(enabled: Boolean) {
    isEnabled = enabled
}

/**
 * The PDF view's outcome (one object for both): a page count when the PDF opened, which shows it
 * and enables sharing; an error when it did not, which is told as "Invalid file" and, outside a
 * merged note, closes the screen (as a failed copy does).
 */
class PdfRenderCallback(private val layer: DrawPdfLayer) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val activity = d_2.F(layer.owner) as DrawNoteActivity
        layer.setLoading(false)
        if (result is Int) {
            activity.hasPdf = true
            layer.pageIndex = result
            layer.maxPages = result
            layer.sharePdfOption.setEnabled(true)
            layer.shareImageOption.setEnabled(true)
            runCatching { (layer.layerParent as DrawLayerParentImpl).updateFrameSize(0, false, 0) }
            layer.getPdfView().refresh()
            // The header's items, built from the layers' getSegments before this (posted) result, are built again: no "Add PDF".
            activity.onDrawContainerReady()
        } else {
            layer.tempPdfFile?.delete()
            layer.tempPdfFile = null
            Toast.makeText(layer.owner.getRequireContext(), "Invalid file", Toast.LENGTH_LONG).show()
            if (activity is MergedNotesActivity) {
                activity.hasPdf = false
                activity.pdfImported = false
            } else {
                activity.finish()
            }
        }
    }
}

/** The container the layer draws in (the share steps' name for [DrawPdfLayer.owner]). */
val DrawPdfLayer.noteView: com.motorola.journal.note.NoteContainer
    get() = owner

/** The note the screen edits. */
val DrawNoteActivity.currentNote: Any?
    get() = getNoteViewModel().note

/** Tells that the share failed (the share-failed toast). */
fun showShareError(layer: DrawPdfLayer) = ToastRunnable(layer, 3).run()

/** The pages of the PDF with the drawing, as PNG pictures next to the note; their file names. */
suspend fun sharePictures(layer: DrawPdfLayer, note: com.motorola.journal.note.NoteContent?): List<String> =
    ArrayList<String>().also { names ->
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            savePicturesAndGetNewFilePaths(layer, note as com.motorola.journal.note.DrawNote, names)
        }
    }
