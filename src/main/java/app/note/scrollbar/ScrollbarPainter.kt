/*
 * update() reads the owner view's frame size and full size, then rounds the layer's scrollRect
 * into contentRect. It sets the shared Thumb's alpha to 255 while the content sticks out past the
 * frame on any side and to 0 otherwise, then invalidates the view. Thumb draws one rectangle from
 * the range, offset and extent last given to setPosition.
 */
package app.note.scrollbar

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import com.motorola.journal.note.scrollbar.DrawScrollbarsView

/**
 * Measures the scrollbars of a [ScrollbarLayer]: the view's size, the content's place on it and
 * the one thumb drawable both bars are drawn with.
 */
class ScrollbarPainter(val layer: ScrollbarLayer) {
    val drawable = Thumb()
    val viewport = Point()
    val maxSize = Point()
    val contentRect = Rect()
    val thumbBounds = Rect()
    val barBounds = Rect()
    val inset: Int get() = (4 * view.resources.displayMetrics.density).toInt()
    val isReversed: Boolean get() = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
    /**
     * The owner must be a DrawScrollbarsView, or every use throws ClassCastException.
     */
    private val view get() = layer.getOwner() as DrawScrollbarsView

    /** Takes the view's size and the layer's scrolled content; the bars show while the content overhangs. */
    fun update() {
        viewport.set(view.frameWidth, view.frameHeight)
        maxSize.set(view.width, view.height)
        layer.scrollRect.round(contentRect)
        // Example: a 1080x1920 frame with contentRect (0, -300, 1080, 2400) has top < 0, so it
        // overhangs. Content lying wholly inside the frame gives alpha 0.
        val overhangs = contentRect.left < 0 || contentRect.top < 0 ||
            contentRect.right > viewport.x || contentRect.bottom > viewport.y
        drawable.thumbAlpha = if (overhangs) 255 else 0
        view.invalidate()
    }

    /** A bar's thumb: the part [offset, offset + extent) of range, along the bar's bounds. */
    class Thumb : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        var thumbAlpha = 0
        private var range = 1
        private var offset = 0
        private var extent = 0
        private var vertical = false

        fun setPosition(range: Int, offset: Int, extent: Int, vertical: Boolean) {
            // Held at 1 or more so draw never divides by zero.
            this.range = range.coerceAtLeast(1)
            this.offset = offset
            this.extent = extent
            this.vertical = vertical
        }

        override fun draw(canvas: Canvas) {
            val b = bounds
            val length = if (vertical) b.height() else b.width()
            // Example: length 200, range 1000, offset 250, extent 100 gives start 50 and end 70.
            // end is capped at length; start is not.
            val start = length * offset / range
            val end = (start + length * extent / range).coerceAtMost(length)
            paint.alpha = thumbAlpha
            if (vertical) {
                canvas.drawRect(b.left.toFloat(), (b.top + start).toFloat(), b.right.toFloat(), (b.top + end).toFloat(), paint)
            } else {
                canvas.drawRect((b.left + start).toFloat(), b.top.toFloat(), (b.left + end).toFloat(), b.bottom.toFloat(), paint)
            }
        }

        /**
         * Only the tint's RGB survives drawing, because draw overwrites the paint's alpha with
         * thumbAlpha. A null tint (colour 0) therefore draws black while the thumb is shown.
         */
        override fun setTintList(tint: android.content.res.ColorStateList?) {
            paint.color = tint?.defaultColor ?: 0
        }

        /**
         * Writes the same field as update(), so whichever ran last sets the next draw's alpha.
         */
        override fun setAlpha(alpha: Int) {
            thumbAlpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
