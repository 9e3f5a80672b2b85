/*
 * Renders PDF page tasks on the looper's thread. handleMessage takes a RenderingTask from the
 * message, and renderPage marks the page loaded under a shared lock. renderPage then sizes and
 * allocates an ARGB bitmap, stores it in the PdfFile and returns a RenderResult. Results and
 * render errors are posted back through pdfProvider; when deliverResults is false, the bitmap is
 * recycled instead.
 */
package pdf.render

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bumptech.glide.e_2
import common.DelayedAction
import pdf.error.PdfRenderException
import pdf.model.RenderResult
import java.io.IOException

class RenderingHandler(looper: Looper, val pdfProvider: PdfView) : Handler(looper) {

    val tempRectF: RectF = RectF()
    val tempRect: Rect = Rect()
    val matrix: Matrix = Matrix()
    var deliverResults: Boolean = false

    @Throws(PdfRenderException::class)
    fun renderPage(task: RenderingTask): RenderResult? {
        val pdfFile: PdfFile = pdfProvider.pdfFile!!
        val pagePart: Int = pdfFile.pageIndexOf(task.pageId)
        // A negative index means the page id is unknown, so no load mark is made and the check
        // below returns null.
        if (pagePart >= 0) {
            // Pages are marked as loaded only once, under the file-wide lock
            synchronized(PdfFile.lock) {
                if (pdfFile.pageLoaded.indexOfKey(pagePart) < 0) {
                    try {
                        pdfFile.pageLoaded.put(pagePart, true)
                    } catch (e: Exception) {
                        pdfFile.pageLoaded.put(pagePart, false)
                        throw PdfRenderException(e)
                    }
                }
            }
        }
        val renderWidth: Int = e_2.N(task.width)
        val renderHeight: Int = e_2.N(task.height)
        // A zero width or height, or a page never marked loaded, yields null with no bitmap
        // created.
        if (renderWidth == 0 || renderHeight == 0 || pdfFile.pageIndexOf(task.pageId).let { pdfFile.pageLoaded.get(it, false) }.not()) {
            return null
        }

        val rect: RectF = task.rect

        // The task rect is in page fractions. With rect 0.5,0,1,0.5 and a 100 by 100 size,
        // translating by -50,0 and then scaling by 2 maps 0,0,100,100 to -100,0,100,200.
        matrix.reset()
        matrix.postTranslate(-rect.left * renderWidth, -rect.top * renderHeight)
        matrix.postScale(1f / rect.width(), 1f / rect.height())
        tempRectF[0f, 0f, renderWidth.toFloat()] = renderHeight.toFloat()
        matrix.mapRect(tempRectF)
        tempRectF.round(tempRect)

        val render: Bitmap
        try {
            render = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.ARGB_8888)
        } catch (e: IllegalArgumentException) {
            return null
        } catch (e: IOException) {
            return null
        }

        pdfFile.storeBitmap(render, task.pageId)
        return RenderResult(task.pageId, render, task.rect, task.extra)
    }

    companion object {
        const val renderWhat: Int = 0
    }

    override fun handleMessage(message: Message) {
        val pdfView = pdfProvider
        try {
            val task = message.obj as RenderingTask
            val result: RenderResult = renderPage(task) ?: return
            if (deliverResults) {
                pdfView.post(DelayedAction(this, 13, result))
            } else {
                result.bitmap!!.recycle()
            }
        } catch (e: PdfRenderException) {
            // Render failures are also posted back through pdfProvider, so the error is handled on
            // that side rather than here.
            pdfView.post(DelayedAction(this, 14, e))
        }
    }
}
