package pdfedit

import android.graphics.Bitmap
import android.graphics.Rect
import capture.CaptureInfo

/** A drawing to put onto PDF pages (capture.CaptureInfo). */
typealias ImagePlacement = CaptureInfo

fun ImagePlacement(bitmap: Bitmap, bounds: Rect, scale: Float): CaptureInfo = CaptureInfo(bitmap, scale, bounds)
