package animation

import android.animation.Animator

/** An animator listener made of an end and a start callback (as core-ktx addListener builds it). */
class AnimatorCallbackListener(
    private val onEnd: (Animator) -> Unit,
    private val onStart: (Animator) -> Unit,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = onStart(animation)

    override fun onAnimationEnd(animation: Animator) = onEnd(animation)

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}

object AnimatorCallbackBinder {
    fun attach(animator: Animator, listener: Animator.AnimatorListener) = animator.addListener(listener)
}
