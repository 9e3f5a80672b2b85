/*
 * Runs a cta dialog outcome on the activity, chosen by kind: 0 marks ctaAccepted, 1 finishes, 2
 * stores both acceptance preferences and then marks accepted, and any other kind stores only the
 * basic acceptance and then finishes.
 */
package app.di.note

import app.boot.AppPrefs
import com.motorola.journal.MergedNotesActivity

class MergedNotesAction(
    private val activity: MergedNotesActivity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.ctaAccepted = true
            1 -> activity.finish()
            2 -> {
                AppPrefs.setBoolean("cta_dialog_condition_accepted", true)
                AppPrefs.setBoolean("cta_dialog_advanced_condition_accepted", true)
                activity.ctaAccepted = true
            }
            else -> {
                AppPrefs.setBoolean("cta_dialog_condition_accepted", true)
                activity.finish()
            }
        }
    }
}
