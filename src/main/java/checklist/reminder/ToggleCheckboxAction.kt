/*
 * Flips the holder's checkbox with animation, ignoring the request while a previous animation is
 * still running.
 */
package checklist.reminder

import holder.RecyclerViewHolder as TodoViewHolder

class ToggleCheckboxAction(private val holder: TodoViewHolder) :
    () -> Unit {
    override fun invoke() {
        val checkbox = holder.checkbox
        if (!checkbox.animating) {
            checkbox.setChecked(!checkbox.checked, true)
        }
    }
}
