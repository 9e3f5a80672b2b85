package texteditor

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.motorola.journal.note.sticky.text.EditTextFragment

/** The sticky text editor screen (EditTextActivity finds its fragment by this type). */
interface TextEditor

/** The editor's live character count: after each change the count and the over-limit warning are shown again. */
class CharCountWatcher(
    private val fragment: EditTextFragment,
    private val countView: TextView,
    private val warningView: View,
    private val kind: Int,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.updateCharCount(countView, warningView)
    }
}

/** Takes clicks and does nothing, so they do not reach the views beneath. */
class NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}

/** Companion holders of the text sticky segments (no members). */
class TextInfoSegmentCompanion

class TextStickyCreateSegmentCompanion

class TextStickyChangeSegmentCompanion
