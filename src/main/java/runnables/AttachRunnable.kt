package runnables

import android.view.View
import android.view.ViewGroup
import com.motorola.journal.note.menu.BottomToolBar

/**
 * Runs once the tool bar is laid out (kind 4: BottomToolBar.attachWhenReady): the one-handed tip
 * is attached to [parent] and [onAttached] is told. The tip is off on this device configuration
 * (R.bool.note_bottom_bar_one_handed_mode_tip_enabled), so only the callback remains.
 */
class AttachRunnable(
    private val toolBar: BottomToolBar,
    private val anchor: View,
    private val parent: ViewGroup,
    private val onAttached: (() -> Unit)?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (anchor.isAttachedToWindow && parent.isAttachedToWindow) {
            onAttached?.invoke()
        }
    }
}
