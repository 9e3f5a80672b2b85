package app.audio

import android.widget.PopupWindow
import com.motorola.journal.note.text.composer.EditTextComposer

/** Closing a table row (kind 1) or column (kind 0) popup gives the focus back to the editor. */
class ErrorDialog(private val composer: EditTextComposer, private val kind: Int) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        composer.restoreFocus()
    }
}
