/*
 * Update listener that drives a fade-and-scale animation on owner.view: each frame it copies the
 * animator's current Float value into scaleX, scaleY and alpha together.
 */
package app.journal.util

import android.animation.ValueAnimator

class ScaleFadeListener(val owner: FadeAnimator, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // Both branches apply the same value to all three properties: at 0.5 the view is half size
        // and half opaque, and at 0 it is invisible and collapsed.
        when (kind) {
            0 -> {
                // The animator must produce Float values, as ValueAnimator.ofFloat does, or the
                // cast throws.
                val floatValue = valueAnimator.animatedValue as Float
                run {
                    owner.view.scaleX = floatValue
                    owner.view.scaleY = (valueAnimator.animatedValue as Float).toFloat()
                    val alpha = (valueAnimator.animatedValue as Float).toFloat()
                    owner.view.alpha = alpha
                    alpha
                }
            }
            else -> {
                val scaleXValue = valueAnimator.animatedValue as Float
                run {
                    owner.view.scaleX = scaleXValue
                    owner.view.scaleY = (valueAnimator.animatedValue as Float).toFloat()
                    val alpha = (valueAnimator.animatedValue as Float).toFloat()
                    owner.view.alpha = alpha
                    alpha
                }
            }
        }
    }
}
