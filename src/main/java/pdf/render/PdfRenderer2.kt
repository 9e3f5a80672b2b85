package pdf.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.util.Log
import android.util.SizeF
import app.pdf.layout.FitMode
import app.pdf.layout.PageSize
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.PDFRenderer

/**
 * A PDF laid out for a view: pages one under the other, each fitted to the view's width (at zoom 1
 * a page is viewSize.width pixels wide). The page sizes come from the PDFBox [document]; pages are
 * drawn by Android's [renderer] where there is one, else by PDFBox.
 */
class PdfRenderer2(
    val document: PDDocument?,
    val renderer: PdfRenderer?,
    val fitMode: FitMode,
    val viewSize: PageSize,
    val pages: IntArray,
    val fitEachPage: Boolean,
    val autoSpacing: Boolean,
) {
    @JvmField
    val pageCount: Int = document?.numberOfPages ?: renderer?.pageCount ?: 0

    /** Page sizes in PDF points. */
    private val pointSizes: List<SizeF> = List(pageCount) { pointSize(it) }

    /** The width of a page at zoom 1: the view's width, or the first page's width before layout. */
    val pageWidth: Float =
        if (viewSize.width > 0) viewSize.width.toFloat() else pointSizes.firstOrNull()?.width ?: 0f

    private fun pointSize(index: Int): SizeF {
        document?.let {
            val box = it.getPage(index).mediaBox
            return SizeF(box.width, box.height)
        }
        val page = renderer!!.openPage(index)
        return page.use { SizeF(it.width.toFloat(), it.height.toFloat()) }
    }

    /** The page's size at zoom 1, in view pixels. */
    fun getPageSize(index: Int): SizeF {
        val points = pointSizes[index]
        val scale = if (points.width > 0f) pageWidth / points.width else 1f
        return SizeF(pageWidth, points.height * scale)
    }

    /** The top of the page at the given zoom, in view pixels. */
    fun getPageTop(index: Int, zoom: Float): Float {
        var top = 0f
        for (i in 0 until index.coerceAtMost(pageCount)) {
            top += getPageSize(i).height
        }
        return top * zoom
    }

    /** The height of all pages at the given zoom. */
    fun totalHeight(zoom: Float): Float = getPageTop(pageCount, zoom)

    /** The page under a vertical offset (clamped to the first and the last page). */
    fun pageAtOffset(offset: Float, zoom: Float): Int {
        if (pageCount == 0) return 0
        for (i in 0 until pageCount) {
            if (offset < getPageTop(i + 1, zoom)) return i
        }
        return pageCount - 1
    }

    fun pageAtOffset(offset: Int, zoom: Float): Int = pageAtOffset(offset.toFloat(), zoom)

    /** Draws the page over the whole bitmap (white first). */
    fun renderPage(bitmap: Bitmap, index: Int) {
        bitmap.eraseColor(Color.WHITE)
        try {
            val android = renderer
            if (android != null) {
                synchronized(android) {
                    android.openPage(index).use { it.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY) }
                }
                return
            }
            val doc = document ?: return
            val points = pointSizes[index]
            val image = synchronized(doc) { PDFRenderer(doc).renderImage(index, bitmap.width / points.width) }
            Canvas(bitmap).drawBitmap(image, null, Rect(0, 0, bitmap.width, bitmap.height), null)
            image.recycle()
        } catch (e: Throwable) {
            Log.w("PdfRenderer2", "page $index not rendered", e)
        }
    }

    /** A renderer of the same document for another view size. */
    fun resized(size: PageSize): PdfRenderer2 =
        PdfRenderer2(document, renderer, fitMode, size, pages, fitEachPage, autoSpacing)

    fun close() {
        runCatching { document?.close() }
        runCatching { renderer?.close() }
    }

    companion object {
        /** Android's renderer of the file, null where it cannot open it (e.g. under Robolectric); PDFBox draws then. */
        @JvmStatic
        fun openAndroid(file: java.io.File, mode: Int): PdfRenderer? =
            runCatching {
                val descriptor = android.os.ParcelFileDescriptor.open(file, mode)
                try {
                    PdfRenderer(descriptor)
                } catch (e: Throwable) {
                    runCatching { descriptor.close() }
                    throw e
                }
            }.getOrNull()
    }
}
