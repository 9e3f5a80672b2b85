/*
 * Feeds each animation frame to the tool bar's background: variant 0 reads the animated value as a
 * Float width percent, any other variant as an Int color.
 */
package app.note.bottommenu

import android.animation.ValueAnimator
import com.motorola.journal.R
import com.motorola.journal.note.menu.BottomToolBar

internal class ToolBarAnimationListener(
    private val view: BottomToolBar,
    private val variant: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (variant == 0) {
            val widthPercentage = animation.animatedValue as Float
            view.toolbarBackground.widthPercent = widthPercentage
        } else {
            val newColor = animation.animatedValue as Int
            view.toolbarBackground.setBackgroundColor(newColor)
            // The elevation is reapplied from its dimension on every color frame.
            view.setElevation(view.resources.getDimension(R.dimen.editor_bot_menu_elevation))
        }
    }
}
