/*
 * Resolves a color from the activity's resources by kind: 0 gives primary_day_only, 1
 * divider_line, any other value primary_text. invoke returns that same color, boxed, whatever the
 * branch.
 */
package checklist.reminder

import android.content.Context
import com.motorola.journal.R
import com.motorola.journal.note.checklist.ChecklistNoteActivity

class ThemeColorProvider(private val decoration: ChecklistDecoration, private val kind: Int)  :
    () -> Any? {
    fun themeColor(): Int {
        // The provider must be a ChecklistNoteActivity or this cast throws.
        val context: Context = decoration.adapter.provider as ChecklistNoteActivity
        return when (kind) {
            0 -> context.getColor(R.color.primary_day_only)
            1 -> context.getColor(R.color.divider_line)
            else -> context.getColor(R.color.primary_text)
        }
    }

    override fun invoke(): Any? {
        return when (kind) {
            0 -> themeColor()
            1 -> themeColor()
            else -> themeColor()
        }
    }
}
