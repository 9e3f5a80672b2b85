package handlers

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Kind 1: the note header's title edit container (owner NoteHeaderController): it keeps the touches
 * its field leaves, so they do not reach the title shown under it.
 */
class TouchHandler(kind: Int, owner: Any?) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = true
}
