package strokes

import app.doodle.stroke.TouchPoint

/** Scales a point by zoom, then moves it by the offsets. */
class ViewPortTransform(private val zoom: Float, private val offsetX: Int, private val offsetY: Int) : (Any?) -> Unit {
    override fun invoke(point: Any?) {
        val p = point as TouchPoint
        p.x = p.x * zoom + offsetX
        p.y = p.y * zoom + offsetY
    }
}
