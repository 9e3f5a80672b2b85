package pdf.render

import android.graphics.Bitmap
import android.util.SparseBooleanArray

/** The PDF a PdfView shows: its renderer, the pages asked for, and which pages are loaded. */
class PdfFile(var renderer: PdfRenderer2, val pages: IntArray) {
    val pageLoaded = SparseBooleanArray()

    /** The position of a page among the shown pages, -1 when it is not shown. */
    fun pageIndexOf(pageId: Int): Int = if (pageId in 0 until renderer.pageCount) pages.indexOf(pageId) else -1

    /** Renders the page into the bitmap. */
    fun storeBitmap(bitmap: Bitmap, pageId: Int) = renderer.renderPage(bitmap, pageId)

    fun close() = renderer.close()

    companion object {
        @JvmField
        val lock = Any()
    }
}

/** A page (part) to render: sizes in pixels, the part of the page as fractions (0..1). */
class RenderingTask(val pageId: Int, val width: Float, val height: Float, val rect: android.graphics.RectF, val extra: Any?)
