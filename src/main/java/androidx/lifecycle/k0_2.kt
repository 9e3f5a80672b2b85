package androidx.lifecycle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.note.bottommenu.ToolBarHideAction
import com.motorola.journal.note.menu.BottomToolBar

/**
 * Pre-draw step of BottomToolBar.setExpanded: the row's items move between the highlighted item
 * and their places (expanding: out of it; collapsing: into it), then the side not shown is hidden.
 */
class k0_2(
    private val recyclerView: RecyclerView,
    private val toolBar: BottomToolBar,
    private val expanded: Boolean,
) : Runnable {
    override fun run() {
        val target: View = toolBar.container
        val set = AnimatorSet()
        set.playTogether(recyclerView.children.map { ToolBarHideAction(target, toolBar, expanded).invoke(it) as Animator }.toList())
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                com.motorola.journal.note.NoteActionFunction(2, toolBar, expanded).invoke()
            }
        })
        toolBar.animatorSet = set
        set.start()
    }
}
