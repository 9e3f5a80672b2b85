package ocr

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Lets the OCR text scroll inside the page: while it is touched the page does not take the gesture. */
class TouchListener(private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        view.parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
        return false
    }
}
