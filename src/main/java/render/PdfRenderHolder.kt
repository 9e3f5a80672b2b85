package render

import android.view.View

/** A view that scrolls a PDF (LambdaDispatcher kind 6 makes its OverScroller). */
class PdfRenderHolder(val view: View)
