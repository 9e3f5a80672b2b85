/*
 * Makes a fresh stroke Paint on each invoke; the companion holds one shared factory for each kind.
 */
package app.ui3

import android.graphics.CornerPathEffect
import android.graphics.Paint

// kind 0 builds a thin green stroke paint, any other kind a round-capped stroke paint.
class PaintFactory(private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> thinStroke()
        else -> roundStroke()
    }

    private fun thinStroke(): Any {
        val paint = Paint(1)
        paint.style = Paint.Style.STROKE
        // Paint flag 1 is ANTI_ALIAS_FLAG; a 2px width keeps this outline thin.
        paint.strokeWidth = 2.0f
        val base_br_color = -16711936
        paint.color = base_br_color
        return paint
    }

    private fun roundStroke(): Any {
        val paint = Paint(1)
        paint.style = Paint.Style.STROKE
        val pickerBase = 6.0f
        paint.strokeWidth = pickerBase
        paint.strokeCap = Paint.Cap.ROUND
        val cpe = 4.0f
        // CornerPathEffect with radius 4 rounds the corners where path segments join.
        paint.pathEffect = CornerPathEffect(cpe)
        return paint
    }

    companion object {
        /**
         * These shared factories hold no Paint, so each caller gets its own instance and changing
         * it affects no other caller.
         */
        @JvmField val thinStroke = PaintFactory(0)
        val roundStroke = PaintFactory(1)
    }
}
