package app.state

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.ViewCompat
import app.swipe2.SwipeTouchHelper

/** Watches the gestures on the list for SwipeTouchHelper: a long press on a row starts dragging it. */
class SwipeStateHelper(private val helper: SwipeTouchHelper) : GestureDetector.SimpleOnGestureListener() {
    private val detector = GestureDetector(helper.recyclerView!!.context, this)

    fun onTouchEvent(event: MotionEvent) {
        detector.onTouchEvent(event)
    }

    override fun onDown(e: MotionEvent): Boolean = true

    override fun onLongPress(e: MotionEvent) {
        val recyclerView = helper.recyclerView ?: return
        val child = helper.findAnimatedChildView(e) ?: return
        val holder = recyclerView.getChildViewHolder(child) ?: return
        val flags = helper.callback.convertToAbsoluteDirection(
            helper.callback.getMovementFlags(recyclerView, holder),
            ViewCompat.getLayoutDirection(recyclerView)
        )
        // Drag directions sit in bits 16-23 of the movement flags.
        if (flags and 0xff0000 == 0 || e.getPointerId(0) != helper.activePointerId) {
            return
        }
        val index = e.findPointerIndex(helper.activePointerId)
        helper.initialX = e.getX(index)
        helper.initialY = e.getY(index)
        helper.dX = 0f
        helper.dY = 0f
        helper.select(holder, 2)
    }
}
