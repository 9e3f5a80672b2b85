package pdf.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import android.os.HandlerThread
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.View
import app.pdf.layout.FitMode
import app.pdf.layout.PageSize
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import pdf.error.PdfRenderException
import pdf.model.RenderResult
import pdfview.PdfLoadRequest

/**
 * Shows a PDF's pages one under the other, fitted to the view's width, under the drawing: the
 * drawing layer moves it with setCurrentXOffset/setCurrentYOffset and zoomAround. Pages are
 * rendered on [renderThread] (RenderingHandler) and kept while shown.
 */
open class PdfView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var pdfFile: PdfFile? = null
    var renderThread: HandlerThread? = null
    var renderingHandler: RenderingHandler? = null

    private var xOffset = 0f
    private var yOffset = 0f
    private var zoom = 1f
    private val bitmaps = SparseArray<Bitmap>()
    private val requested = HashSet<Int>()
    private val pageRect = RectF()

    fun setCurrentXOffset(offset: Float) {
        xOffset = offset
    }

    fun setCurrentYOffset(offset: Float) {
        yOffset = offset
    }

    /** Sets the zoom; the caller sets the offsets for it afterwards. */
    fun zoomAround(scale: Float, pivot: PointF) {
        zoom = if (scale > 0f) scale else 1f
    }

    /** Opens the request's file (a PDF that PDFBox can read), then reports to onLoaded or onError on the main thread (posted, as the page results are). */
    fun load(request: PdfLoadRequest) {
        recycle()
        try {
            val document = PDDocument.load(request.file, "", MemoryUsageSetting.setupMainMemoryOnly())
            val android = PdfRenderer2.openAndroid(request.file, ParcelFileDescriptor.MODE_READ_ONLY)
            val renderer = PdfRenderer2(document, android, FitMode.WIDTH, PageSize(width, height), request.pages, true, false)
            val pages = request.pages.filter { it < renderer.pageCount }.toIntArray()
            pdfFile = PdfFile(renderer, pages)
            renderThread = HandlerThread("PdfRenderer").also { it.start() }
            renderingHandler = RenderingHandler(renderThread!!.looper, this).also { it.deliverResults = true }
            post { request.onLoaded?.invoke(renderer.pageCount) }
            refresh()
        } catch (e: Exception) {
            Log.w("PdfView", "cannot open ${request.file}", e)
            recycle()
            post { request.onError?.invoke(e) }
        }
    }

    /** Asks for the shown pages that are not rendered yet, and redraws. */
    fun refresh() {
        val file = pdfFile
        val handler = renderingHandler
        if (file != null && handler != null) {
            val renderer = file.renderer
            for (page in file.pages) {
                if (isShown(renderer, page) && bitmaps[page] == null && requested.add(page)) {
                    val size = renderer.getPageSize(page)
                    handler.sendMessage(
                        handler.obtainMessage(RenderingHandler.renderWhat, RenderingTask(page, size.width, size.height, RectF(0f, 0f, 1f, 1f), null)),
                    )
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) invalidate() else postInvalidate()
    }

    private fun isShown(renderer: PdfRenderer2, page: Int): Boolean {
        val top = renderer.getPageTop(page, zoom) + yOffset
        val bottom = top + renderer.getPageSize(page).height * zoom
        val visible = if (height > 0) height.toFloat() else Float.MAX_VALUE
        return bottom >= 0f && top <= visible
    }

    fun onPageRendered(result: RenderResult) {
        requested.remove(result.pageId)
        val bitmap = result.bitmap ?: return
        if (pdfFile == null) {
            bitmap.recycle()
            return
        }
        bitmaps.put(result.pageId, bitmap)
        invalidate()
    }

    fun onPageError(error: PdfRenderException) {
        Log.w("PdfView", "page not rendered", error)
    }

    /** Drops the document and the rendered pages. */
    fun recycle() {
        renderingHandler?.deliverResults = false
        renderingHandler?.removeCallbacksAndMessages(null)
        renderingHandler = null
        renderThread?.quit()
        renderThread = null
        for (i in 0 until bitmaps.size()) bitmaps.valueAt(i).recycle()
        bitmaps.clear()
        requested.clear()
        pdfFile?.close()
        pdfFile = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val file = pdfFile ?: return
        if (w != oldw && w > 0) {
            file.renderer = file.renderer.resized(PageSize(w, h))
            for (i in 0 until bitmaps.size()) bitmaps.valueAt(i).recycle()
            bitmaps.clear()
            requested.clear()
            refresh()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val file = pdfFile ?: return
        val renderer = file.renderer
        for (page in file.pages) {
            val bitmap = bitmaps[page] ?: continue
            val size = renderer.getPageSize(page)
            val top = renderer.getPageTop(page, zoom) + yOffset
            pageRect.set(xOffset, top, xOffset + size.width * zoom, top + size.height * zoom)
            canvas.drawBitmap(bitmap, null, pageRect, null)
        }
    }

    /** The view's note container is done with it; nothing to release here. */
    open fun onDismiss() {}

    fun dismiss2() = onDismiss()
}

/** The PDF view a layer draws with: its own view (DrawPdfLayer's `PdfView(owner)`). */
fun PdfView(view: PdfView): PdfView = view
