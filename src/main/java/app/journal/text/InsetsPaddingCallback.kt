package app.journal.text

import android.view.View
import kotlin.jvm.internal.Ref
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

class InsetsPaddingCallback(
  private val animating: Ref.BooleanRef,
  private val view: View
) : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP) {
  override fun onEnd(animation: WindowInsetsAnimationCompat) {
    // The flag is true only between onPrepare and onEnd.
    animating.element = false
  }

  override fun onPrepare(animation: WindowInsetsAnimationCompat) {
    animating.element = true
  }

  // Keeps the view's bottom padding in step with the bottom insets.
  override fun onProgress(insets: WindowInsetsCompat, runningAnimations: List<WindowInsetsAnimationCompat>): WindowInsetsCompat {
    val v = view
    val inset = insets.getInsets(10)
    // Only the bottom padding changes; left, top and right keep their current values.
    v.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, inset.bottom)
    return insets
  }
}
