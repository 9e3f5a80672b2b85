package app.journal.text

import androidx.appcompat.app.AlertDialog

class ViewEnabledUpdater(
  private val holder: AlertDialog,
  private val kind: Int
) : (Int, Int) -> Unit {
  override fun invoke(width: Int, height: Int) {
    val premium: AlertDialog = holder
    when (kind) {
      0 -> {
        // Enabled only when both sizes are positive; a zero size disables it, and nothing happens
        // when the button is null.
        premium.getButton(-1)?.isEnabled = width > 0 && height > 0
      }
      else -> {
        premium.getButton(-1)?.isEnabled = width > 0 && height > 0
      }
    }
  }
}
