package ocr

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Kind 0: lets the OCR text scroll inside the page: while it is touched the page does not take the
 * gesture. Kind 1: the note header's category popup when its spinner brings no interceptor: the
 * popup handles every touch itself (an outside touch dismisses it).
 */
class TouchListener(private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (kind == 0) {
            view.parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
        }
        return false
    }
}
