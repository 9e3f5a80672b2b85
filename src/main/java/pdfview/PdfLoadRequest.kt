package pdfview

import pdf.render.PdfView
import java.io.File

/** What a PdfView should open: the file, the pages to show, and who hears of the outcome. */
class PdfLoadRequest(val view: PdfView, val file: File) {
    var defaultPage: Int = 0
    var pages: IntArray = IntArray(0)
    var onLoaded: ((Any?) -> Unit)? = null
    var onError: ((Any?) -> Unit)? = null

    fun load() = view.load(this)
}
