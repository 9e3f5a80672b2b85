package capture

import android.graphics.Bitmap
import android.graphics.Rect

/** A captured drawing to put onto PDF pages: the bitmap, its scale to page units and its bounds. */
class CaptureInfo(@JvmField val bitmap: Bitmap, @JvmField val scale: Float, @JvmField val bounds: Rect)

/** The part of a capture that falls on one PDF page: the page, its top, and that top's distance below the capture's top. */
class TileRegion(@JvmField val pageIndex: Int, @JvmField val pageY: Int, @JvmField val offsetY: Int, @JvmField val clipX: Int)
