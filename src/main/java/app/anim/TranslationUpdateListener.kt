package app.anim

import android.animation.ValueAnimator
import android.view.View

/** Moves the view sideways with the animated value (kind 3: SwipeTouchHelper's swap target). */
class TranslationUpdateListener(private val kind: Int, private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.translationX = animation.animatedValue as Float
    }
}
