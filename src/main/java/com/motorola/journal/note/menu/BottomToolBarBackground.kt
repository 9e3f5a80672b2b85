/*
 * Draws the toolbar's pill-shaped background. Its width is interpolated by widthPercent from a
 * square of the view's height up to the full measured width, and it is anchored to the end side:
 * right in left-to-right layouts, left in right-to-left ones. Colours set through
 * setBackgroundColor go to the paint and do not change the view's own background.
 */
package com.motorola.journal.note.menu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.note.bottommenu.ObservableToolbarProperty

class BottomToolBarBackground(
    context: Context, attrs: AttributeSet?
) : View(context, attrs, 0, 0) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Layout direction is read once, at construction.
     */
    private val isRtl = context.resources.configuration.layoutDirection
        .let { it == View.LAYOUT_DIRECTION_RTL }

    var widthPercent: Float by ObservableToolbarProperty(1f, 3, this)

    override fun onDraw(canvas: Canvas) {
        // Example: height 56, width 300 and widthPercent 0.5 give 56 + 244 × 0.5 = 178, so in
        // left-to-right layouts the rect runs from 122 to 300.
        val barGoneWidth = measuredHeight.toFloat()
        val barFullWidth = measuredWidth.toFloat()
        val barWidth = barGoneWidth + (barFullWidth - barGoneWidth) * widthPercent

        // A corner radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(
            if (isRtl) 0f else barFullWidth - barWidth,
            0f,
            if (isRtl) barWidth else barFullWidth,
            measuredHeight.toFloat(),
            measuredHeight.toFloat() / 2, measuredHeight.toFloat() / 2,
            paint
        )
    }

    /**
     * super is not called, so any background drawable stays as it was; invalidate redraws with the
     * new paint colour.
     */
    override fun setBackgroundColor(color: Int) {
        paint.color = color
        invalidate()
    }
}
