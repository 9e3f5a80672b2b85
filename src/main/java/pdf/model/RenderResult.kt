package pdf.model

import android.graphics.Bitmap
import android.graphics.RectF

/** A rendered part of a page: the page, its bitmap, the part of the page (0..1) and the task's extra. */
class RenderResult(val pageId: Int, val bitmap: Bitmap?, val rect: RectF, val extra: Any?)
