package strokes

import app.doodle.stroke.Stroke
import java.util.stream.Stream

/** A stroke to the stream of its points. */
object StrokeMapper : (Any?) -> Stream<*> {
    override fun invoke(stroke: Any?): Stream<*> = (stroke as Stroke).points.stream()
}
