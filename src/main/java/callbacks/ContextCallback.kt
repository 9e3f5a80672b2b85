package callbacks

import android.content.Context
import android.view.View
import com.motorola.journal.note.NoteActionBar

/** The action bar's "more" item (kind 5): opens the bar's overflow popup under the bar's end. */
class ContextCallback(
    private val owner: Any,
    private val kind: Int,
    private val context: Context,
) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        val bar = owner as NoteActionBar
        val anchor: View = bar.containerEnd.let { if (it.childCount > 0) it.getChildAt(it.childCount - 1) else bar }
        NoteActionBar.popupMenuOf(bar).show(anchor)
    }
}
