package app.view

import android.view.View
import app.ui.requireParentView

object ViewFinder {
    /** The parents of the view, nearest first. */
    @JvmStatic
    fun ancestors(view: View) = view.requireParentView()
}
