/*
 * Action a CTA dialog runs on acceptance; each kind ends by handling the stored intent.
 */
package app.journal.text

import android.content.Intent
import app.boot.AppPrefs
import com.motorola.journal.note.text.TextNoteActivity

class CtaDialogAction(
  private val activity: TextNoteActivity,
  private val intent: Intent,
  private val kind: Int
) : () -> Unit {
  override fun invoke() {
    when (kind) {
      0 -> {
        activity.handleIncomingIntent(intent)
      }
      else -> {
        // Other kinds first set both flags, so the intent coroutine later shows neither dialog.
        AppPrefs.setBoolean("cta_dialog_condition_accepted", true)
        AppPrefs.setBoolean("cta_dialog_advanced_condition_accepted", true)
        activity.handleIncomingIntent(intent)
      }
    }
  }
}
