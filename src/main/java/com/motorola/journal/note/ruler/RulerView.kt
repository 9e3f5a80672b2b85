package com.motorola.journal.note.ruler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.ruler.RestrictZoneProvider
import app.ruler.RotationGestureHandler
import app.ruler.RulerListener
import com.motorola.journal.note.RestrictZone

/**
 * A ruler laid over the page. Two fingers move and turn it; ink cannot go under it, and a stylus
 * touching along one of its edges draws straight along that edge.
 */
class RulerView(context: Context, attrs: AttributeSet?) : View(context, attrs), RestrictZoneProvider, RulerListener {

    private val zone = RestrictZone()
    private val inverse = Matrix()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(96, 120, 120, 120) }
    private val edgeSlop = 48f * resources.displayMetrics.density
    private val gesture = RotationGestureHandler(this)

    /** 0 while idle, 1 while two fingers move the ruler, 2 or 3 while a stroke follows an edge. */
    @JvmField
    var mode = 0

    /** The region of the gesture under way: 0 none, 1 the ruler, 2 its top edge, 3 its bottom edge. */
    @JvmField
    var touchRegion = 0

    @JvmField
    val lastTouchPoint = FloatArray(2)

    @JvmField
    var pending = false

    /** Whether the ruler is on (the doodle editor's ruler toggle): it fades in or out. */
    var showArea = false
        set(value) {
            field = value
            com.motorola.journal.note.NoteActionFunction(3, this, value).invoke()
        }

    @JvmField
    val touchPoint = FloatArray(2)

    @JvmField
    val mappedTouchPoint = FloatArray(2)

    @JvmField
    val touchMatrix = Matrix()

    @JvmField
    var touchActive = false

    init {
        val metrics = resources.displayMetrics
        zone.rectF.set(0f, 0f, metrics.widthPixels * 2f, 80f * metrics.density)
        zone.matrix.setTranslate(-metrics.widthPixels / 2f, metrics.heightPixels / 3f)
    }

    /** The zone ink keeps out of while the ruler is shown; an empty one while it is hidden. */
    override fun getRestrictZone(): RestrictZone = if (visibility == VISIBLE) zone else RestrictZone()

    /** Which part of the ruler the touch is on, in the regions of touchRegion. */
    fun findTouchRegion(event: MotionEvent): Int {
        if (visibility != VISIBLE) return 0
        val p = map(event.x, event.y)
        val rect = zone.rectF
        return when {
            p[0] < rect.left || p[0] > rect.right -> 0
            p[1] in rect.top..rect.bottom -> 1
            p[1] in rect.top - edgeSlop..rect.top -> 2
            p[1] in rect.bottom..rect.bottom + edgeSlop -> 3
            else -> 0
        }
    }

    /** Moves a stroke point onto the edge of its region, half a pen width away from the ruler. */
    fun onRulerTouch(event: MotionEvent, penWidth: Float) {
        mode = if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) 0 else touchRegion
        val p = map(event.x, event.y)
        p[1] = if (touchRegion == 2) zone.rectF.top - penWidth / 2 else zone.rectF.bottom + penWidth / 2
        zone.matrix.mapPoints(p)
        lastTouchPoint[0] = p[0]
        lastTouchPoint[1] = p[1]
        event.setLocation(p[0], p[1])
    }

    override fun translateBy(dx: Float, dy: Float) {
        zone.matrix.postTranslate(dx, dy)
        invalidate()
    }

    override fun rotateBy(centerX: Float, centerY: Float, amount: Float, slow: Boolean) {
        zone.matrix.postRotate(if (slow) amount / 10f else amount / 4f, centerX, centerY)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A finger landing on the ruler is kept by it, so the second finger of the gesture joins it here.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) return findTouchRegion(event) == 1
        if (event.pointerCount < 2 && mode != 1) return true
        mode = if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) 0 else 1
        gesture.trackPointers(event, false)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.concat(zone.matrix)
        canvas.drawRect(zone.rectF, paint)
        canvas.restore()
    }

    private fun map(x: Float, y: Float): FloatArray {
        zone.matrix.invert(inverse)
        return floatArrayOf(x, y).also { inverse.mapPoints(it) }
    }

    companion object {
        @JvmField
        val pointBuffer = FloatArray(2)
    }
}
