/*
 * Slides a bottom menu to its shown or hidden position and, when hiding, removes it: variant 0
 * dismisses the popup of a BottomMenuContainer, any other variant removes the menu view from a
 * TextNoteBottomMenuContainer. The callback runs first in both cases.
 */
package app.note.bottommenu

import android.view.View
import android.widget.FrameLayout
import com.motorola.journal.R
import com.motorola.journal.note.menu.BottomMenuContainer
import com.motorola.journal.note.menu.TextNoteBottomMenuContainer

internal class MenuDismissAction(
    val callback: () -> Any?,
    val container: FrameLayout,
    val menu: View,
    val dismissIfVisible: Boolean,
    val animate: Boolean,
    val variant: Int
) : Function0<Unit> {

    override operator fun invoke() {
        this.animateDismiss()
    }

    fun animateDismiss() {
        when (variant) {
            0 -> {
                this.callback.invoke()
                val myView = menu
                val tag = menu.getTag(R.id.bottom_menu_visibility_tag)
                // A Boolean stored under the visibility tag wins; without one, dismissIfVisible
                // decides whether the menu should end up shown.
                val isPreviouslyVisible = (tag as? Boolean) ?: dismissIfVisible
                // Shown means translationY 0; hidden means pushed down by its own height, so a 300
                // px tall menu moves to 300.
                val destinationY = if (isPreviouslyVisible) 0f else myView.measuredHeight.toFloat()
                // Nothing happens when the menu already sits at its target.
                if (destinationY != myView.translationY) {
                    if (animate) {
                        myView.translationY = myView.translationY + 1
                        // Cancelling the running animation keeps two slides from competing over
                        // translationY.
                        myView.animate().cancel()
                        val animator = myView.animate().translationY(destinationY)
                        val bottomMenuContainer = container as BottomMenuContainer
                        animator
                            .withEndAction {
                                // The popup is dismissed only after a hide animation ends; a show
                                // leaves it open.
                                if (!isPreviouslyVisible) {
                                    bottomMenuContainer.popup.dismiss()
                                }
                            }
                            .setDuration(200)
                            .start()
                    } else {
                        // Without animation the tag is cleared and the popup dismissed at once.
                        myView.setTag(R.id.bottom_menu_visibility_tag, null)
                        (container as BottomMenuContainer).popup.dismiss()
                    }
                }
            }
            else -> {
                // Same flow as variant 0, acting on the text note container.
                this.callback.invoke()
                val myView = menu
                val tag = menu.getTag(R.id.bottom_menu_visibility_tag)
                val isPreviouslyVisible = (tag as? Boolean) ?: dismissIfVisible
                val destinationY = if (isPreviouslyVisible) 0f else myView.measuredHeight.toFloat()
                if (destinationY != myView.translationY) {
                    if (animate) {
                        myView.translationY = myView.translationY + 1
                        myView.animate().cancel()
                        val animator = myView.animate().translationY(destinationY)
                        val textContainer = container as TextNoteBottomMenuContainer
                        animator
                            .withEndAction {
                                if (!isPreviouslyVisible) {
                                    // Clearing the tag before removal makes a later run fall back
                                    // to dismissIfVisible.
                                    myView.setTag(R.id.bottom_menu_visibility_tag, null)
                                    textContainer.removeView(myView)
                                }
                            }
                            .setDuration(200)
                            .start()
                    } else {
                        myView.setTag(R.id.bottom_menu_visibility_tag, null)
                        (container as TextNoteBottomMenuContainer).removeView(myView)
                    }
                }
            }
        }
    }
}
