/*
 * Smoothly scrolls the view vertically by position pixels with accelerating speed; 0 is raised to
 * 1, so a scroll is always issued.
 */
package checklist.reminder

import android.view.animation.AccelerateInterpolator
import androidx.recyclerview.widget.RecyclerView

class ScrollAction(private val view: RecyclerView, private val position: Int) : () -> Unit {
    override fun invoke() {
        var pos = position
        if (pos == 0) {
            pos = 1
        }
        view.smoothScrollBy(0, pos, AccelerateInterpolator())
    }
}
