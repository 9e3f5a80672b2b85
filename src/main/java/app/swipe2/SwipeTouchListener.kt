/*
 * Routes the list's touches into SwipeTouchHelper. onInterceptTouchEvent decides whether a gesture
 * belongs to a row, and once a row is selected, onTouchEvent moves it and ends the gesture. Both
 * methods hand every event to the long-press detector and the velocity tracker. They share the
 * helper's activePointerId, where -1 means no pointer is tracked.
 */
package app.swipe2

import android.view.MotionEvent
import android.view.VelocityTracker
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * The touches of SwipeTouchHelper's list, as ItemTouchHelper takes them: a row moved past the
 * slop is swiped, a long-pressed one dragged; touching a row that is still drawn away (an open
 * row) takes it over, and a tap on it clicks the view under the finger.
 */
class SwipeTouchListener(private val helper: SwipeTouchHelper) : RecyclerView.OnItemTouchListener {
    /**
     * Keeps the raw down position for the tap test, because helper.initialX and initialY may be
     * shifted by an animation offset.
     */
    private var downX = 0f
    private var downY = 0f

    override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
        helper.callbackHelper?.onTouchEvent(event)
        val action = event.actionMasked
        if (action == MotionEvent.ACTION_DOWN) {
            helper.activePointerId = event.getPointerId(0)
            helper.initialX = event.x
            helper.initialY = event.y
            downX = event.x
            downY = event.y
            helper.velocityTracker?.recycle()
            // A fresh tracker is obtained for each gesture, so velocities never mix two gestures.
            helper.velocityTracker = VelocityTracker.obtain()
            if (helper.selectedViewHolder == null) {
                val child = helper.findAnimatedChildView(event)
                val animation = helper.recoverAnimations.lastOrNull { it?.holder?.itemView == child }
                if (animation != null) {
                    // Subtracting the drawn offset keeps the row under the finger: a down at x 300
                    // on a row drawn 120 to the right leaves initialX at 180.
                    helper.initialX -= animation.animatedX
                    helper.initialY -= animation.animatedY
                    helper.clearRecoverAnimation(animation.holder, true)
                    // An open row is cleared back with clearView before it is selected again.
                    if (helper.pendingRemovalViews.remove(animation.holder.itemView)) {
                        helper.callback.clearView(recyclerView, animation.holder)
                    }
                    helper.select(animation.holder, animation.actionState)
                    SwipeTouchHelper.updateDxDy(helper.selectedMovementFlags, 0, event, helper)
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            helper.activePointerId = -1
            helper.select(null, 0)
        } else if (helper.activePointerId != -1) {
            val index = event.findPointerIndex(helper.activePointerId)
            // findPointerIndex gives -1 once the tracked pointer has left the event.
            if (index >= 0) {
                SwipeTouchHelper.checkSelectForSwipe(action, index, event, helper)
            }
        }
        helper.velocityTracker?.addMovement(event)
        // Returning true sends the rest of the gesture to onTouchEvent.
        return helper.selectedViewHolder != null
    }

    override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
        helper.callbackHelper?.onTouchEvent(event)
        helper.velocityTracker?.addMovement(event)
        if (helper.activePointerId == -1) {
            return
        }
        val action = event.actionMasked
        val index = event.findPointerIndex(helper.activePointerId)
        if (index >= 0) {
            SwipeTouchHelper.checkSelectForSwipe(action, index, event, helper)
        }
        val selected = helper.selectedViewHolder ?: return
        when (action) {
            MotionEvent.ACTION_MOVE -> if (index >= 0) {
                SwipeTouchHelper.updateDxDy(helper.selectedMovementFlags, index, event, helper)
                SwipeTouchHelper.moveIfNecessary(helper, selected)
                recyclerView.invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A release within touchSlop of the down point on both axes counts as a tap; a
                // cancel never clicks.
                if (action == MotionEvent.ACTION_UP && abs(event.x - downX) < helper.touchSlop &&
                    abs(event.y - downY) < helper.touchSlop
                ) {
                    SwipeTouchHelper.performClickAt(helper, event.x, event.y)
                }
                helper.select(null, 0)
                helper.activePointerId = -1
            }
        }
    }

    /**
     * A child claiming the touches drops the current selection.
     */
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (disallowIntercept) {
            helper.select(null, 0)
        }
    }
}
