package common

import pdf.error.PdfRenderException
import pdf.model.RenderResult
import pdf.render.RenderingHandler

/** Hands a render thread's outcome to its view on the main thread: 13 a rendered page, 14 a failure. */
class DelayedAction(
    private val handler: RenderingHandler,
    private val kind: Int,
    private val payload: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            13 -> handler.pdfProvider.onPageRendered(payload as RenderResult)
            else -> handler.pdfProvider.onPageError(payload as PdfRenderException)
        }
    }
}
