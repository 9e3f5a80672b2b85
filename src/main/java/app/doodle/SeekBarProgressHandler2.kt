/*
 * Applies a size-bar change to the current eraser: it sets the size index, saves the eraser
 * through an app-preferences editor, announces the eraser so drawing uses it, and refreshes the
 * preview circle.
 */
package app.doodle

import android.widget.SeekBar
import app.boot.AppPrefs

class SeekBarProgressHandler2(val item: PenSizeMenuItem) :
    (SeekBar, Int, Boolean) -> Unit {
    override fun invoke(bar: SeekBar, o1: Int, o2: Boolean) {
        val a = this.item
        val state = a.delegate as PenSelectionState

        state.current.setSizeIndex(o1)
        state.current.saveTo(AppPrefs.prefs.edit())

        val ref = state.current
        state.onRendererChanged.invoke(ref)
        a.updateEraserImage()
    }
}
