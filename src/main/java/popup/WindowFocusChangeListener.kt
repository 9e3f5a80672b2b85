package popup

import android.view.ViewTreeObserver
import com.motorola.journal.view.widget.spinner.NoteSpinner

/** Closes the spinner's (non-focusable) popup when its window loses focus. */
class WindowFocusChangeListener(private val spinner: NoteSpinner) : ViewTreeObserver.OnWindowFocusChangeListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (!hasFocus && spinner.isShowing) spinner.hide()
    }
}
