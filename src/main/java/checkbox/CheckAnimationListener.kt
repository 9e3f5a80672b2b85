package checkbox

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.motorola.journal.note.checklist.widget.CuteCheckbox

/**
 * Follows the check animation of a CuteCheckbox. Kind 1 keeps its animating flag for the run;
 * kind 0 tells its listener the new state when the run ends.
 */
class CheckAnimationListener(private val kind: Int, private val checkbox: CuteCheckbox) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        if (kind == 1) {
            checkbox.animating = true
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (kind == 1) {
            checkbox.animating = false
        } else {
            checkbox.onCheckChangedListener?.onCheckChanged(checkbox, checkbox.checked)
        }
    }
}
