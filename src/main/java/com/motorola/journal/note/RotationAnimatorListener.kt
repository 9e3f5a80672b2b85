/*
 * On every animation frame, sets the rotation of the host's collapse-action view to the animator's
 * current Float value; every variant does the same.
 */
package com.motorola.journal.note

import android.animation.ValueAnimator

class RotationAnimatorListener(
    private val host: NoteHeaderController,
    private val variant: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (variant) {
            0 -> (host.collapseAction.value as android.view.View).rotation = animator.animatedValue as Float
            else -> (host.collapseAction.value as android.view.View).rotation = animator.animatedValue as Float
        }
    }
}
