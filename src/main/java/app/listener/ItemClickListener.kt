package app.listener

import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import app.doodle.BrushSizeItem
import com.motorola.journal.R
import com.motorola.journal.note.widget.HorizontalColorPalette

/** A pen of the pen drawer was tapped: it becomes the current pen. */
class ItemClickListener(
    private val item: BrushSizeItem,
    private val seekBar: SeekBar,
    private val palette: HorizontalColorPalette,
    private val group: ViewGroup,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        item.selectPen(view.getTag(R.id.tag_style_id) as Long, group.rootView)
    }
}
