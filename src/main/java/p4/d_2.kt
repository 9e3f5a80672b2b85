package p4

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** An animator end listener (kind 1: the zoom snap animation hands its end to the callback). */
class d_2(
    private val onEnd: (Animator) -> Any?,
    private val kind: Int,
    private val owner: Any?,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        onEnd(animation)
    }
}
