/*
 * Two shared function objects selected by kind: IGNORE returns Unit for any input. DOODLE_FILTER
 * casts its input to Recyclable, which throws on null or any other type, and answers whether that
 * input is a DoodleSegment.
 */
package app.doodle

import com.motorola.journal.note.Recyclable
import com.motorola.journal.note.doodle.stroke.DoodleSegment

class DoodleSegmentFilter(private val kind: Int) : (Any?) -> Any {
    override fun invoke(it: Any?): Any {
        when(kind){
            0 -> {
                return Unit
            }

            else -> {
                return (it as Recyclable).let { it is DoodleSegment }
            }
        }
    }
    companion object {
        val IGNORE = DoodleSegmentFilter(0)
        val DOODLE_FILTER = DoodleSegmentFilter(1)
        val FOCUS_ACTION = IGNORE
        val SEGMENT_MATCHER = DOODLE_FILTER
    }
}
