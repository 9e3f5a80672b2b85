package widgets

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

/** The record panel's (RecordPanelView's) animation ends: 0 shows the panel fully (alpha), 1 marks it active when the animation starts. */
class RecordCallback(private val panel: View, private val kind: Int) : (Animator) -> Unit {
    override fun invoke(animator: Animator) {
        when (kind) {
            0 -> panel.alpha = 1f
            else -> panel.isSelected = true
        }
    }
}

/** Redraws the record panel on every animation step. */
class RecordUpdateListener(private val panel: View, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) = panel.invalidate()
}
