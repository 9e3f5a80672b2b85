package callbacks

import android.animation.ValueAnimator
import android.view.View

/** Animator updates of a view; kind 2: the recording indicator turns with the animator's value (degrees). */
class AnimatorUpdateHandler(
    private val target: Any,
    private val kind: Int,
    private val animator: ValueAnimator,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        (target as View).rotation = animation.animatedValue as Float
    }
}
