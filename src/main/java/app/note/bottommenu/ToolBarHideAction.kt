/*
 * Given a view, it clears the view's X and Y translation and returns the animator BottomToolBar
 * builds from that view toward targetView, passing the animated flag and a fixed true.
 */
package app.note.bottommenu

import android.view.View
import com.motorola.journal.note.menu.BottomToolBar
import kotlin.jvm.internal.Lambda

internal class ToolBarHideAction(
    private val targetView: View,
    private val toolBar: BottomToolBar,
    private val animated: Boolean
) : Lambda<Any?>(1), Function1<View, Any?> {

    override fun invoke(view: View): Any? {
        view.translationX = 0.0f
        view.translationY = 0.0f
        return BottomToolBar.createTransitionAnimator(
            view,
            targetView,
            animated,
            true
        )
    }
}
