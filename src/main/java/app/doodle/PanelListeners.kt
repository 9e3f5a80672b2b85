package app.doodle

import android.view.View
import android.widget.SeekBar
import app.notes.widget.ColorInfo

/** The minus (kind 0 or 2) and plus buttons of a size bar move it one step. */
class SeekBarClickListener(private val bar: SeekBar, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        bar.progress = if (kind == 0 || kind == 2) bar.progress - 1 else bar.progress + 1
    }
}

typealias SeekBarStep = SeekBarClickListener

/** A colour of the pen drawer's palette was tapped: the current pen takes it. */
class PaletteColorListener(private val item: BrushSizeItem, private val view: View) : (Any?, Any?) -> Unit {
    override fun invoke(color: Any?, bulk: Any?) = item.setPenColor(color as ColorInfo, view)
}
