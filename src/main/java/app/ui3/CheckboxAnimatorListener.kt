/*
 * Applies each ValueAnimator frame to a CuteCheckbox: mode 0 delegates to the checkbox, mode 1
 * sets both scales to the Float value, and other modes grow circleRadius.
 */
package app.ui3

import android.animation.ValueAnimator

import com.motorola.journal.note.checklist.widget.CuteCheckbox

class CheckboxAnimatorListener(private val checkbox: CuteCheckbox, private val mode: Int) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) =
        when (mode) {
            0 -> checkbox.updateAnimation(animation)
            1 -> {
                checkbox.scaleX = animation.animatedValue as Float
                checkbox.scaleY = animation.animatedValue as Float
                Unit
            }
            else -> {
                // (40 - 4) / 2 gives rMax 18 for width 40 and stroke 4, so fraction 0.5 sets
                // radius 9.
                val rMax = (checkbox.getMeasuredWidth() - checkbox.strokeWidth) / 2
                checkbox.circleRadius = rMax * animation.animatedFraction
                Unit
            }
        }
}
