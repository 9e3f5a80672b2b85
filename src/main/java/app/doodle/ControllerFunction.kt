package app.doodle

import android.view.View
import com.motorola.journal.R

/**
 * Values the doodle editor computes late: kind 1 is the eraser panel's clear button (the pen takes
 * focus back and the page is wiped, as LazyViewProvider kind 1), kind 4 is the view that fades
 * while drawing (the bottom tool bar), any other kind is the doodle view.
 */
class ControllerFunction(private val controller: DoodleEditorController, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> (controller as LocalDoodleLayer).let {
            it.penDrawer.setFocused(true, false)
            it.finishStroke(true, false, true)
        }
        4 -> controller.doodleView.asView.rootView.findViewById<View>(R.id.bottom_tool_bar) ?: controller.doodleView.asView
        else -> controller.doodleView.asView
    }
}

/**
 * Callbacks of the doodle editor's items (StylusOnlyModeItem 0, the eraser panel's renderer 1,
 * the ruler toggle 2): the first commit holds them as ViewVisibilityHandler.
 */
typealias EditorCallback = ViewVisibilityHandler

/** A pen change: the editor draws with the new pen and the pen drawer shows it. */
class PenChangeHandler(private val controller: DoodleEditorController, private val drawer: BrushSizeItem) : (Any?) -> Unit {
    override fun invoke(pen: Any?) {
        controller.renderer = pen as BaseRenderer
        drawer.iconTint = pen.color
    }
}

/** Kind 0 starts and kind 1 ends the fade of the anchor view: it is shown before and hidden after. */
class AnchorAlphaAction(private val enabled: Boolean, private val controller: DoodleEditorController, private val kind: Int) : Runnable {
    override fun run() {
        val view = controller.getAnchorView()
        if (kind == 0 && enabled) view.visibility = View.VISIBLE
        if (kind == 1 && !enabled) view.visibility = View.INVISIBLE
    }
}
