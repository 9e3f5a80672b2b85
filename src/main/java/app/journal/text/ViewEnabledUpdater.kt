package app.journal.text

import g.m_2

class ViewEnabledUpdater(
  private val holder: m_2,
  private val kind: Int
) : (Int, Int) -> Unit {
  override fun invoke(width: Int, height: Int) {
    val premium: m_2 = holder
    when (kind) {
      0 -> {
        // Enabled only when both sizes are positive; a zero size disables it, and nothing happens
        // when k is null.
        premium.f.k?.isEnabled = width > 0 && height > 0
      }
      else -> {
        premium.f.k?.isEnabled = width > 0 && height > 0
      }
    }
  }
}
