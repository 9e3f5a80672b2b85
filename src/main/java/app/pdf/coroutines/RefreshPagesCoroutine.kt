/*
 * Refreshes the layer, the activity and its menu once the PDF pages are known. refreshPages adds
 * up the page heights and grows the layer when the sum is larger than minHeight. It then marks the
 * activity as loaded and rendered, sets the share and save menu state, and clears the loading
 * state last.
 */
package app.pdf.coroutines

import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.motorola.journal.DrawNoteActivity
import controller.MenuController
import geometry.PageSize

/**
 * Recomputes the height of the PDF content, updates the activity and its menu,
 * and enables the share and save items only when the PDF file exists.
 */
suspend fun refreshPages(layer: DrawPdfLayer) {
    val totalPages = layer.pdfView.pageCount
    var totalHeight = 0

    // A page with no renderer counts as height 0. Each height is cut to an Int before it is added,
    // so 841.9 and 595.3 give 841 + 595 = 1436.
    for (i in 0 until totalPages) {
        val renderer = layer.pdfView.renderer
        val h: PageSize = if (renderer != null) {
            renderer.getPageSize(i)
        } else {
            PageSize(0.0f, 0.0f)
        }
        totalHeight += h.height.toInt()
    }

    // After the view has scrolled, its measured height replaces the page sum.
    if (layer.pdfView.currentYOffset != 0.0f) {
        totalHeight = layer.pdfView.measuredHeight
    }

    // The layer only grows here and never drops to minHeight or below; c_2.k0 runs only in that
    // case.
    if (totalHeight > layer.minHeight) {
        layer.pdfHeight = totalHeight
        layer.layerHeight = totalHeight
        c_2.k0(layer.layoutSignal)
    }

    val activity = d_2.F(layer.noteView) as DrawNoteActivity
    activity.pdfLoaded = true
    activity.refreshLayout()
    val noteView = layer.noteView
    (d_2.F(noteView) as DrawNoteActivity).pageRendered = true
    ((d_2.F(noteView) as DrawNoteActivity).menuController as MenuController).autoHide = false
    ((d_2.F(noteView) as DrawNoteActivity).menuController as MenuController).setShareEnabled(true)
    ((d_2.X(noteView.requireContext)!! as DrawNoteActivity).menuController as MenuController)
        .setSaveEnabled(!((d_2.F(noteView) as DrawNoteActivity).menuController as MenuController).isLocked || layer.pdfModified)
    (d_2.X(noteView.requireContext)!! as DrawNoteActivity)
        .invalidateOptionsMenu()

    // Share was enabled unconditionally above, and this overrides it based on whether the PDF file
    // exists.
    val pdfFile = layer.pdfFile
    val notePreviewVisible = pdfFile != null && pdfFile.exists()
    layer.shareItem.setAvailable(notePreviewVisible)
    layer.saveItem.setAvailable(notePreviewVisible)
    ((d_2.X(noteView.requireContext)!! as DrawNoteActivity).menuController as MenuController)
        .setShareEnabled(notePreviewVisible)

    layer.setLoading(false)
}
