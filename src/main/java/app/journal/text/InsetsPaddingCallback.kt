package app.journal.text

import android.view.View
import kotlin.jvm.internal.Ref
import P.E0_2
import P.m0_2
import P.s0_2

class InsetsPaddingCallback(
  private val animating: Ref.BooleanRef,
  private val view: View
) : m0_2() {
  override fun g(animation: s0_2) {
    // The flag is true only between j and g.
    animating.element = false
  }

  override fun j(animation: s0_2) {
    animating.element = true
  }

  // Keeps the view's bottom padding in step with the bottom insets.
  override fun k(insets: E0_2, runningAnimations: List<s0_2>): E0_2 {
    val v = view
    val inset = insets.a.f(10)
    // Only the bottom padding changes; left, top and right keep their current values.
    v.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, inset.d)
    return insets
  }
}
