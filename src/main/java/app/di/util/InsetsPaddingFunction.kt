/*
 * Applies system-bar insets to the captured view, and fits the function type InsetsListener calls
 * in its type 0 mode. A plain view gets padding on each side whose flag is true. An
 * ActionBarContextView instead gets only a top margin.
 */
package app.di.util

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ActionBarContextView
import androidx.core.view.WindowInsetsCompat

class InsetsPaddingFunction(
    private val view: View,
    private val applyLeft: Boolean,
    private val applyTop: Boolean,
    private val applyRight: Boolean,
    private val applyBottom: Boolean,
) : (View, WindowInsetsCompat, CaptchaCancelListener) -> Unit {
    override fun invoke(targetView: View, insets: WindowInsetsCompat, state: CaptchaCancelListener) {
        // 7 = status bars | navigation bars | caption bar
        val systemBars = insets.getInsets(7)
        val statusBarTop = insets.getInsets(1).top
        val navigationBarBottom = insets.getInsets(2).bottom
        // The captured view is changed rather than targetView, and state is never read.
        val view = this.view
        val isContextView = view is ActionBarContextView
        if (isContextView) {
            val layoutParams = view.layoutParams
            val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            // The apply flags are ignored here, and the margin takes the larger of the two tops.
            marginLayoutParams.topMargin = Math.max(systemBars.top, statusBarTop)
            view.layoutParams = marginLayoutParams
        } else {
            val paddingLeft = if (applyLeft) systemBars.left else view.paddingLeft
            // Tops of 48 and 63 give a padding of 63. A false flag keeps that side's current
            // padding.
            val paddingTop = if (applyTop) Math.max(systemBars.top, statusBarTop) else view.paddingTop
            val paddingRight = if (applyRight) systemBars.right else view.paddingRight
            val paddingBottom = if (applyBottom) Math.max(systemBars.bottom, navigationBarBottom) else view.paddingBottom
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
    }
}
