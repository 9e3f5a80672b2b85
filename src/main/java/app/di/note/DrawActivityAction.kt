/*
 * Runs one of two fixed activity actions chosen by kind: kind 0 returns the plotter DrawContainer,
 * and any other kind cancels the activity's toast and returns Unit.
 */
package app.di.note

import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.R
import com.motorola.journal.note.draw.DrawContainer

class DrawActivityAction(
    private val activity: DrawNoteActivity,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> activity.findViewById<DrawContainer>(R.id.plotter)
        else -> {
            activity.toast?.cancel()
            Unit
        }
    }
}
