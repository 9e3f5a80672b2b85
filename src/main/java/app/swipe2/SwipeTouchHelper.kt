/*
 * Lets the user swipe or drag the rows of a RecyclerView, and draws each moved row where the
 * finger or an animation puts it. A SwipeTouchListener feeds touch events into the companion
 * helpers, and select() switches the chosen holder and action state. onDraw paints released rows
 * at their animated positions and the selected row at its finger offset (dX/dY). On release,
 * select() queues a RecoverAnimation that either carries the row off screen or brings it back;
 * onDrawOver drops finished ones. attachToRecyclerView must run first, because many methods
 * dereference recyclerView with !!.
 */
package app.swipe2

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Rect
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.anim.TranslationUpdateListener
import app.holder.NonSwipeableHolder
import app.journal.text.TaskRunnable
import app.state.SwipeStateHelper
import app.ui3.SwipeAnimatorListener
import androidx.lifecycle.E_2
import checklist.reminder.MoveTodoAction
import checklist.reminder.TodoListUpdater
import com.motorola.journal.note.checklist.SwipeDeleteCallback
import com.motorola.journal.sync.MoveFlagsCompat
import com.motorola.journal.sync.SwipeHitTester
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

/**
 * The callback is stored as a plain ItemTouchHelper.Callback for flags and drawing, but several
 * paths cast it back to SwipeDeleteCallback to reach its owner, so any other callback type would
 * fail those casts.
 */
class SwipeTouchHelper(callback: SwipeDeleteCallback) : RecyclerView.ItemDecoration(), RecyclerView.OnChildAttachStateChangeListener {

    companion object {
        /**
         * Packed movement flags keep swipe directions in bits 8-15 and drag directions in bits
         * 16-23, so shifting right by this count moves one byte down to bits 0-7.
         */
        private const val DIRECTION_FLAG_COUNT = 8
        /**
         * These match ItemTouchHelper's action states, and select() uses the state times 8 as the
         * bit offset of that state's directions in the packed flags.
         */
        private const val ACTION_STATE_IDLE = 0
        private const val ACTION_STATE_SWIPE = 1
        private const val ACTION_STATE_DRAG = 2

        @JvmField
        val DEFAULT_STATE: Int = 0

        // Starts a swipe once the pointer has moved past the slop in an allowed direction.
        @JvmStatic
        fun checkSelectForSwipe(action: Int, pointerIndex: Int, event: MotionEvent, helper: SwipeTouchHelper) {
            // A swipe can start only on a move event, while no row is selected and no drag is
            // running.
            if (helper.selectedViewHolder == null && action == MotionEvent.ACTION_MOVE && helper.actionState != ACTION_STATE_DRAG) {
                val holder = helper.findSwipedViewHolder(event)
                val callback = helper.callback
                val deleteCallback = callback as SwipeDeleteCallback
                // Rows of NonSwipeableHolder type, and the holder the owner's tracker reports as
                // current, are never swiped.
                if (holder != null && holder !is NonSwipeableHolder &&
                    holder != deleteCallback.owner.holderTracker.currentHolder()
                ) {
                    val recyclerView = helper.recyclerView!!
                    // If the list is already being scrolled by the finger, the gesture stays a
                    // scroll.
                    if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                        val swiped = helper.findSwipedViewHolder(event)
                        if (swiped != null) {
                            val movementFlags = callback.getMovementFlags(recyclerView, swiped)
                            // Example: a callback allowing LEFT|RIGHT swipes packs them as 0x0c00,
                            // which masks and shifts down to 12.
                            val swipeFlags = (callback.convertToAbsoluteDirection(
                                movementFlags,
                                ViewCompat.getLayoutDirection(recyclerView)
                            ) and 0xff00) shr DIRECTION_FLAG_COUNT
                            if (swipeFlags != 0) {
                                val x = event.getX(pointerIndex)
                                val y = event.getY(pointerIndex)
                                val deltaX = x - helper.initialX
                                val deltaY = y - helper.initialY
                                val absDx = abs(deltaX)
                                val absDy = abs(deltaY)
                                val touchSlop = helper.touchSlop.toFloat()
                                // Only the dominant axis is checked: moving left needs bit 4 and
                                // right bit 8, while up needs bit 1 and down bit 2. Example:
                                // deltaX = -30, deltaY = 5 is horizontal and negative, so bit 4
                                // must be set.
                                val allowed = if (absDx > absDy) {
                                    (!(deltaX < 0.0f) || (swipeFlags and 4) != 0) &&
                                        (!(deltaX > 0.0f) || (swipeFlags and 8) != 0)
                                } else {
                                    (!(deltaY < 0.0f) || (swipeFlags and 1) != 0) &&
                                        (!(deltaY > 0.0f) || (swipeFlags and 2) != 0)
                                }
                                // Either axis reaching the slop is enough. Example: with a touch
                                // slop of 8, absDx = 10 and absDy = 2 passes.
                                if ((!(absDx < touchSlop) || !(absDy < touchSlop)) && allowed) {
                                    // The offsets are zeroed so the newly selected row starts at
                                    // rest; updateDxDy grows them from later move events.
                                    helper.dY = 0.0f
                                    helper.dX = 0.0f
                                    helper.activePointerId = event.getPointerId(0)
                                    helper.select(swiped, ACTION_STATE_SWIPE)
                                    // A row still marked as swap target, other than the one now
                                    // swiped, has its inner view slid back to zero translation.
                                    val swapTarget = helper.swapTargetViewHolder
                                    if (swapTarget != null && swapTarget != swiped) {
                                        helper.animateSwapTarget()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Clicks the deepest visible view of the selected row under the touch point, or the row
         * itself when it is not a ViewGroup; nothing happens while no row is selected.
         */
        @JvmStatic
        fun performClickAt(helper: SwipeTouchHelper, x: Float, y: Float) {
            val selected = helper.selectedViewHolder
            if (selected != null) {
                var target: View? = selected.itemView
                if (target is ViewGroup) {
                    // The touch is in the list's coordinates, the views' visible rects in the
                    // window's.
                    val origin = IntArray(2)
                    helper.recyclerView!!.getLocationInWindow(origin)
                    target = findChildViewUnder(target, x + origin[0], y + origin[1])
                }
                // No click is made when neither a child nor the row contains the point.
                target?.performClick()
            }
        }

        // Looks for the closest overlapping item in the drag direction and moves the dragged item there.
        @JvmStatic
        fun moveIfNecessary(helper: SwipeTouchHelper, viewHolder: RecyclerView.ViewHolder) {
            val recyclerView = helper.recyclerView!!
            // Moves are not tried while a layout is pending, because view bounds may be stale, nor
            // outside the drag state.
            if (!recyclerView.isLayoutRequested && helper.actionState == ACTION_STATE_DRAG) {
                val callback = helper.callback
                // The target spot is where the row would sit if it followed the finger: its
                // position at selection plus the drag offset.
                val targetLeft = (helper.startLeft + helper.dX).toInt()
                val targetTop = (helper.startTop + helper.dY).toInt()
                val itemView = viewHolder.itemView
                // A search runs only once the row is at least half its height or half its width
                // away from its laid-out spot. Example: height 100, top 200, targetTop 260 gives
                // 60, which is not below 50, so it searches.
                if (!(abs(targetTop - itemView.top) < itemView.height * 0.5f) ||
                    !(abs(targetLeft - itemView.left) < itemView.width * 0.5f)
                ) {
                    // Both lists are created on first use and cleared on later calls. They stay
                    // the same length, each distance sitting at its holder's index.
                    val existingTargets = helper.overlappingViewHolders
                    if (existingTargets == null) {
                        helper.overlappingViewHolders = ArrayList()
                        helper.overlapDistances = ArrayList()
                    } else {
                        existingTargets.clear()
                        helper.overlapDistances!!.clear()
                    }

                    val left = Math.round(helper.startLeft + helper.dX)
                    val top = Math.round(helper.startTop + helper.dY)
                    val right = itemView.width + left
                    val bottom = itemView.height + top
                    val centerX = (left + right) / 2
                    val centerY = (top + bottom) / 2
                    val layoutManager = recyclerView.layoutManager!!
                    val childCount = layoutManager.childCount
                    for (index in 0 until childCount) {
                        val other = layoutManager.getChildAt(index)!!
                        if (other != itemView) {
                            // Edges that touch count as overlap, because the comparisons are
                            // inclusive.
                            if (other.bottom >= top && other.top <= bottom && other.right >= left &&
                                other.left <= right
                            ) {
                                val otherHolder = recyclerView.getChildViewHolder(other)
                                val distanceX = abs(centerX - (other.right + other.left) / 2)
                                val distanceY = abs(centerY - (other.bottom + other.top) / 2)
                                // The squared distance between centers is used because only the
                                // order matters. Example: centers (50,150) and (50,210) give 3600.
                                val distance = distanceY * distanceY + distanceX * distanceX
                                val targets = helper.overlappingViewHolders!!
                                // This is an insertion sort that keeps candidates nearest first. A
                                // new holder with a distance equal to an existing one goes in
                                // front of it.
                                var insertAt = 0
                                for (k in 0 until targets.size) {
                                    if (distance <= helper.overlapDistances!![k]) {
                                        break
                                    }
                                    insertAt++
                                }
                                targets.add(insertAt, otherHolder)
                                helper.overlapDistances!!.add(insertAt, distance)
                            }
                        }
                    }

                    val targets = helper.overlappingViewHolders!!
                    if (targets.size != 0) {
                        val targetRight = itemView.width + targetLeft
                        val targetBottom = itemView.height + targetTop
                        val diffX = targetLeft - itemView.left
                        val diffY = targetTop - itemView.top
                        var winner: RecyclerView.ViewHolder? = null
                        var winnerScore = -1
                        // For each direction the row moved, a candidate counts when the row's
                        // leading edge has passed the candidate's same edge and the candidate lay
                        // beyond the row's current edge. The score is how far it was passed, and
                        // the largest score wins. Because the test is strictly greater, ties keep
                        // the nearer candidate. Example: dragging down, the candidate's bottom is
                        // 300, targetBottom is 320 and the row's bottom is 200, so the score is
                        // 20.
                        for (k in 0 until targets.size) {
                            val target = targets[k]
                            if (diffX > 0) {
                                val diff = target.itemView.right - targetRight
                                if (diff < 0 && target.itemView.right > itemView.right) {
                                    val score = abs(diff)
                                    if (score > winnerScore) {
                                        winnerScore = score
                                        winner = target
                                    }
                                }
                            }
                            if (diffX < 0) {
                                val diff = target.itemView.left - targetLeft
                                if (diff > 0 && target.itemView.left < itemView.left) {
                                    val score = abs(diff)
                                    if (score > winnerScore) {
                                        winnerScore = score
                                        winner = target
                                    }
                                }
                            }
                            if (diffY < 0) {
                                val diff = target.itemView.top - targetTop
                                if (diff > 0 && target.itemView.top < itemView.top) {
                                    val score = abs(diff)
                                    if (score > winnerScore) {
                                        winnerScore = score
                                        winner = target
                                    }
                                }
                            }
                            if (diffY > 0) {
                                val diff = target.itemView.bottom - targetBottom
                                if (diff < 0 && target.itemView.bottom > itemView.bottom) {
                                    val score = abs(diff)
                                    if (score > winnerScore) {
                                        winnerScore = score
                                        winner = target
                                    }
                                }
                            }
                        }

                        // Without a winner the candidate lists are emptied and the row stays where
                        // it is laid out.
                        if (winner == null) {
                            targets.clear()
                            helper.overlapDistances!!.clear()
                        } else {
                            val toPosition = winner.absoluteAdapterPosition
                            viewHolder.absoluteAdapterPosition
                            val todoList = (callback as SwipeDeleteCallback).owner.todoList
                            val fromIndex = viewHolder.absoluteAdapterPosition
                            val toIndex = winner.absoluteAdapterPosition
                            if (fromIndex != toIndex) {
                                // An item limit of -1 means no limit, so the full item count is
                                // used. Both indices must lie below the limit for the move to be
                                // submitted.
                                val limit = if (todoList.itemLimit() == -1) {
                                    todoList.items().size
                                } else {
                                    todoList.itemLimit()
                                }
                                if (toIndex < limit && fromIndex < limit) {
                                    val moveAction = MoveTodoAction(fromIndex, toIndex, todoList)
                                    TodoListUpdater.submitTodosDefault(todoList.scope, true, moveAction, 2)
                                    val currentLayoutManager = recyclerView.layoutManager!!
                                    val targetView = winner.itemView
                                    // When the winner sits at a padded edge, the list scrolls to its
                                    // position. This is checked per axis, using canScrollHorizontally() for the
                                    // horizontal edges and canScrollVertically() for the vertical ones.
                                    if (currentLayoutManager.canScrollHorizontally()) {
                                        if (currentLayoutManager.getDecoratedLeft(targetView) <= recyclerView.paddingLeft) {
                                            recyclerView.scrollToPosition(toPosition)
                                        }
                                        if (currentLayoutManager.getDecoratedRight(targetView) >= recyclerView.width - recyclerView.paddingRight) {
                                            recyclerView.scrollToPosition(toPosition)
                                        }
                                    }
                                    if (currentLayoutManager.canScrollVertically()) {
                                        if (currentLayoutManager.getDecoratedTop(targetView) <= recyclerView.paddingTop) {
                                            recyclerView.scrollToPosition(toPosition)
                                        }
                                        if (currentLayoutManager.getDecoratedBottom(targetView) >= recyclerView.height - recyclerView.paddingBottom) {
                                            recyclerView.scrollToPosition(toPosition)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Sets the finger offset from the touch-down point, then clamps out each direction whose
         * bit is missing. Example: without bit 4 (left), a pointer 40 px left of the start gives
         * dX = -40, which becomes max(0, -40) = 0.
         */
        @JvmStatic
        fun updateDxDy(directionFlags: Int, pointerIndex: Int, event: MotionEvent, helper: SwipeTouchHelper) {
            val x = event.getX(pointerIndex)
            val y = event.getY(pointerIndex)
            helper.dX = x - helper.initialX
            helper.dY = y - helper.initialY
            if ((directionFlags and 4) == 0) {
                helper.dX = max(0.0f, helper.dX)
            }
            if ((directionFlags and 8) == 0) {
                helper.dX = min(0.0f, helper.dX)
            }
            if ((directionFlags and 1) == 0) {
                helper.dY = max(0.0f, helper.dY)
            }
            if ((directionFlags and 2) == 0) {
                helper.dY = min(0.0f, helper.dY)
            }
        }

        /**
         * Searches depth-first in child order. Visible child groups are searched before they
         * themselves are tested, and the first hit wins. When no child matches, the group itself
         * is returned if the point lies inside it.
         */
        @JvmStatic
        fun findChildViewUnder(
            viewGroup: ViewGroup,
            x: Float,
            y: Float
        ): View? {
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                // A ViewGroup that is not VISIBLE falls to the plain test below, which rejects it,
                // so its children are not searched.
                if (child is ViewGroup && child.visibility == View.VISIBLE) {
                    val found = findChildViewUnder(child, x, y)
                    if (found != null) {
                        return found
                    }
                } else if (isTouchInsideVisibleView(child, x.toInt(), y.toInt())) {
                    return child
                }
            }

            return if (isTouchInsideVisibleView(viewGroup, x.toInt(), y.toInt())) viewGroup else null
        }

        @JvmStatic
        fun isTouchInsideVisibleView(view: View, x: Int, y: Int): Boolean {
            val frame = Rect()
            view.getGlobalVisibleRect(frame)
            // The point is tested against the view's visible rectangle in global coordinates,
            // after being cut to whole pixels.
            return frame.contains(x, y) && ViewCompat.isAttachedToWindow(view) && view.visibility == View.VISIBLE
        }
    }

    /**
     * This supplies the movement flags, the per-row drawing in onDraw and the clearView calls when
     * a row is released or detached.
     */
    @JvmField
    val callback: ItemTouchHelper.Callback = callback
    @JvmField
    var tempRect: Rect? = null
    /**
     * select() sets this to Long.MIN_VALUE on every state change.
     */
    @JvmField
    var lastStateChangeTime: Long = 0
    /**
     * These are rows that were released and are still animating. onDraw paints them, onDrawOver
     * prunes the ended ones, and clearRecoverAnimation cancels one. Later entries are hit-tested
     * first, as the topmost.
     */
    val recoverAnimations: ArrayList<RecoverAnimation?> = ArrayList<RecoverAnimation?>()
    /**
     * This scratch pair is filled by getSelectedDxDy, x at index 0 and y at index 1, so drawing
     * does not allocate.
     */
    val tmpPosition = FloatArray(2)

    @JvmField
    var recyclerView: RecyclerView? = null
    /**
     * attachToRecyclerView sets these from ViewConfiguration. Fling velocities are in pixels per
     * second.
     */
    var touchSlop = 0
    var velocityTracker: VelocityTracker? = null
    var maxFlingVelocity = 0f
    var minFlingVelocity = 0f
    /**
     * This is the item view of the row in the drag state. It is cleared when that view detaches or
     * when the row is dropped without a parent.
     */
    var draggedView: View? = null
    var overlappingViewHolders: ArrayList<RecyclerView.ViewHolder>? = null
    var overlapDistances: ArrayList<Int>? = null
    val autoScroller = TaskRunnable(1, this)
    var cachedActionState = -1
    /**
     * This is the touch-down point that dX/dY and the slop checks are measured from.
     */
    var initialX = 0f
    var initialY = 0f
    var actionState: Int = ACTION_STATE_IDLE
    /**
     * This holds the direction bits of the selected row for the current action state, shifted down
     * to bits 0-7. Mask 12 tests for horizontal moves and mask 3 for vertical ones.
     */
    var selectedMovementFlags = 0
    /**
     * These are the finger offsets from the initial point, clamped by updateDxDy to the allowed
     * directions.
     */
    @JvmField
    var dX = 0f
    @JvmField
    var dY = 0f
    /**
     * These are the selected row's left and top at the moment it was selected, so drawing and drop
     * targets use start plus offset.
     */
    @JvmField
    var startLeft = 0f
    @JvmField
    var startTop = 0f
    @JvmField
    var selectedViewHolder: RecyclerView.ViewHolder? = null
    /**
     * A value of -1 means no pointer is tracked, and findSwipedViewHolder then always returns
     * null.
     */
    var activePointerId: Int = -1
    @JvmField var swapTargetViewHolder: RecyclerView.ViewHolder? = null

    val touchListener = SwipeTouchListener(this)
    var callbackHelper: SwipeStateHelper? = null
    /**
     * When a listed view detaches, it is removed from this list and callback.clearView runs for
     * its holder.
     */
    val pendingRemovalViews = ArrayList<View>()

    override fun onChildViewAttachedToWindow(view: View) {
    }

    /**
     * When the selected row detaches, it is unselected, which also settles its animation. Any
     * other row loses its recover animation without the remove flag.
     */
    override fun onChildViewDetachedFromWindow(view: View) {
        if (view == draggedView) {
            draggedView = null
        }

        val viewHolder = recyclerView!!.getChildViewHolder(view)
        if (viewHolder != null) {
            if (selectedViewHolder != null && viewHolder == selectedViewHolder) {
                select(null, ACTION_STATE_IDLE)
            } else {
                clearRecoverAnimation(viewHolder, false)
                if (pendingRemovalViews.remove(viewHolder.itemView)) {
                    callback.clearView(recyclerView!!, viewHolder)
                }
            }
        }
    }

    /**
     * Rows get no extra spacing from this decoration.
     */
    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        rect.setEmpty()
    }

    /**
     * Each released row is drawn first at its animated position with isCurrentlyActive false. The
     * selected row is drawn last, on top, at its finger offset with isCurrentlyActive true.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        cachedActionState = -1
        var dX = 0.0f
        var dY = 0.0f
        if (selectedViewHolder != null) {
            this.getSelectedDxDy(tmpPosition)
            dX = tmpPosition[0]
            dY = tmpPosition[1]
        }

        val selected = selectedViewHolder
        val animations = recoverAnimations
        val actionState = this.actionState

        var i = 0
        val animationCount = animations.size
        while (i < animationCount) {
            val animation = animations[i]!!
            val fraction = animation.fraction
            val startX = animation.startX
            // The computed positions are stored on the animation so findAnimatedChildView can
            // hit-test the row where it is drawn.
            animation.animatedX = E_2.interpolate(animation.targetX, startX, fraction, startX)
            val startY = animation.startY
            val targetY = animation.targetY
            // When the animation has no vertical travel, the row's current translationY is used
            // instead of an interpolated value.
            animation.animatedY = if (startY == targetY) {
                animation.holder.itemView.translationY
            } else {
                E_2.interpolate(targetY, startY, fraction, startY)
            }
            // The save and restore keep each onChildDraw's canvas changes from affecting the next
            // row.
            val save = canvas.save()
            callback.onChildDraw(
                canvas,
                parent,
                animation.holder,
                animation.animatedX,
                animation.animatedY,
                animation.actionState,
                false
            )

            canvas.restoreToCount(save)
            i++
        }

        if (selected != null) {
            val save = canvas.save()
            this.callback.onChildDraw(canvas, parent, selected, dX, dY, actionState, true)

            canvas.restoreToCount(save)
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (selectedViewHolder != null) {
            this.getSelectedDxDy(tmpPosition)
        }

        val selected = selectedViewHolder
        val recoverAnimations = this.recoverAnimations

        var i = 0
        val animationCount = recoverAnimations.size
        while (i < animationCount) {
            val save = canvas.save()
            canvas.restoreToCount(save)
            i++
        }

        if (selected != null) {
            val save = canvas.save()
            canvas.restoreToCount(save)
        }

        var needsInvalidate = false

        // The loop walks backwards so that removeAt does not shift entries not yet visited. Any
        // animation that has not ended requests another frame through invalidate.
        for (j in animationCount - 1 downTo 0) {
            val animation = recoverAnimations[j]
            if (animation!!.ended && !animation.isCancelled) {
                recoverAnimations.removeAt(j)
            } else if (!animation.ended) {
                needsInvalidate = true
            }
        }

        if (needsInvalidate) {
            parent.invalidate()
        }
    }

    /**
     * Returns 8 (right), 4 (left) or 0. A fling wins first: its velocity sign must match dX, its
     * direction must be allowed, and its speed must reach the minimum and exceed the vertical
     * speed. Otherwise |dX| must exceed half the selected view's width. Example: width 600 and dX
     * = 320 give 8 when right is allowed. A dX of 0 counts as left.
     */
    fun getHorizontalMovementDirection(flags: Int): Int {
        var movementDirection = 0
        if ((flags and 12) != 0) {
            val horizontalDirection: Int = if (dX > 0.0f) 8 else 4
            val velocityTracker = this.velocityTracker
            if (velocityTracker != null && activePointerId > -1) {
                val maxFlingVelocity = maxFlingVelocity
                // The 1000 unit gives velocities in pixels per second, capped at the maximum fling
                // velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity)

                val xVelocity = velocityTracker.getXVelocity(activePointerId)
                val yVelocity = velocityTracker.getYVelocity(activePointerId)
                val xDirection: Int = if (xVelocity > 0.0f) 8 else 4

                val absXVelocity = abs(xVelocity)
                if ((xDirection and flags) != 0 && horizontalDirection == xDirection && absXVelocity >= minFlingVelocity && absXVelocity > abs(
                        yVelocity
                    )
                ) {
                    return xDirection
                }
            }

            val velocity = getSelectedViewWidth()
            if ((horizontalDirection and flags) != 0 && abs(dX) > velocity * 0.5f) {
                movementDirection = horizontalDirection
            }
        }

        return movementDirection
    }

    /**
     * Works the same way for the vertical axis and returns 2 (down), 1 (up) or 0. Without a fling,
     * |dY| must exceed half the list's height. Example: height 1200 and dY = -700 give 1 when up
     * is allowed.
     */
    fun getVerticalMovementDirection(flags: Int): Int {
        var movementDirection = 0
        if ((flags and 3) != 0) {
            val verticalDirection: Int = if (dY > 0.0f) 2 else 1

            val velocityTracker = this.velocityTracker
            if (velocityTracker != null && activePointerId > -1) {
                val maxFlingVelocity = maxFlingVelocity
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity)

                val xVelocity = velocityTracker.getXVelocity(activePointerId)
                val yVelocity = velocityTracker.getYVelocity(activePointerId)
                val yDirection: Int = if (yVelocity > 0.0f) 2 else 1

                val absYVelocity = abs(yVelocity)
                if (yDirection and flags != 0 && verticalDirection == yDirection && absYVelocity >= minFlingVelocity && absYVelocity > abs(
                        xVelocity
                    )
                ) {
                    return yDirection
                }
            }

            val verticalDirectionValue = recyclerView!!.height.toFloat()
            if ((verticalDirection and flags) != 0 && abs(dY) > verticalDirectionValue * 0.5f) {
                movementDirection = verticalDirection
            }
        }

        return movementDirection
    }

    /**
     * Slides the swap target back to zero translationX over 100 ms. For a row with more than one
     * child, the last child is moved; otherwise the whole row is moved.
     */
    fun animateSwapTarget() {
        var swapTargetView: View? = null
        if (swapTargetViewHolder != null) {
            swapTargetView = swapTargetViewHolder!!.itemView
            if (swapTargetView is ViewGroup) {
                val childCount = swapTargetView.childCount
                if (childCount > 1) {
                    swapTargetView = swapTargetView.getChildAt(childCount - 1)
                }
            }
        }
        if (swapTargetViewHolder != null && swapTargetView != null) {
            val valueAnimator = ValueAnimator.ofFloat(swapTargetView.translationX, 0.0f)
            valueAnimator.setInterpolator(AccelerateDecelerateInterpolator())
            val duration = 100L
            valueAnimator.setDuration(duration)
            valueAnimator.addUpdateListener(TranslationUpdateListener(3, swapTargetView))
            valueAnimator.addListener(SwipeAnimatorListener(2, this))
            valueAnimator.start()
        }
    }

    /**
     * Looks for the newest animation of the holder, marks it for removal when asked, and cancels
     * it if it is still running. It then drops it and returns its direction. Only that one entry
     * is removed, and 0 means none was found.
     */
    fun clearRecoverAnimation(holder: RecyclerView.ViewHolder?, removing: Boolean): Int {
        for (i in recoverAnimations.size - 1 downTo 0) {
            val animation = recoverAnimations[i]
            if (animation!!.holder == holder) {
                animation.removeRequested = animation.removeRequested or removing
                if (!animation.ended) {
                    animation.animator.cancel()
                }
                recoverAnimations.removeAt(i)

                return animation.direction
            }
        }

        return 0
    }

    /**
     * Hit-tests in drawing order, topmost first. The selected row is tested at its finger
     * position, then released rows at their animated positions, and finally the list's own child
     * lookup is used.
     */
    fun findAnimatedChildView(event: MotionEvent): View? {
        val touchX = event.getX()
        val touchY = event.getY()
        val selected = selectedViewHolder
        if (selected != null) {
            val selectedView = selected.itemView
            if (SwipeHitTester.hitTest(selectedView, touchX, touchY, startLeft + dX, startTop + dY)) {
                return selectedView
            }
        }
        for (i in recoverAnimations.indices.reversed()) {
            val animation = recoverAnimations[i]
            val animatedView = animation!!.holder.itemView
            if (SwipeHitTester.hitTest(
                    animatedView,
                    touchX,
                    touchY,
                    animation.animatedX,
                    animation.holder.itemView.y + animation.animatedY
                )
            ) {
                return animatedView
            }
        }

        return this.recyclerView!!.findChildViewUnder(touchX, touchY)
    }

    /**
     * Returns null while no pointer is tracked, while both deltas are within the slop, or while
     * the dominant axis is one the list scrolls along. Otherwise it returns the holder under the
     * touch.
     */
    fun findSwipedViewHolder(event: MotionEvent): RecyclerView.ViewHolder? {
        val layoutManager = recyclerView!!.layoutManager
        if (activePointerId == -1) {
            return null
        } else {
            val pointerIndex = event.findPointerIndex(activePointerId)
            val deltaX = event.getX(pointerIndex) - initialX
            val deltaY = event.getY(pointerIndex) - initialY
            val absDx = abs(deltaX)
            val absDy = abs(deltaY)

            val touchSlop = touchSlop
            if (absDx < touchSlop && absDy < touchSlop) {
                return null
            }

            // A horizontal-dominant move is left alone when layoutManager.canScrollHorizontally() is true, and a
            // vertical one when e() is true. Equal deltas skip both checks.
            if (absDx > absDy) {
                if (layoutManager!!.canScrollHorizontally()) {
                    return null
                }

            }

            if (absDy > absDx) {
                if (layoutManager!!.canScrollVertically()) {
                    return null
                }
            }

            val child = this.findAnimatedChildView(event)
            if (child == null) {
                return null
            } else {
                return recyclerView!!.getChildViewHolder(child)
            }
        }
    }

    /**
     * For each allowed axis, the offset is measured from the row's current layout position, so the
     * row stays under the finger even if layout moved it. Example: startLeft 0, dX 120 and left 0
     * give 120. A disallowed axis keeps the view's current translation.
     */
    fun getSelectedDxDy(outPosition: FloatArray) {
        if ((selectedMovementFlags and 12) != 0) {
            outPosition[0] = this.startLeft + this.dX - selectedViewHolder!!.itemView.left
        } else {
            outPosition[0] = selectedViewHolder!!.itemView.translationX
        }

        if ((selectedMovementFlags and 3) != 0) {
            outPosition[1] = startTop + dY - selectedViewHolder!!.itemView.top
        } else {
            outPosition[1] = selectedViewHolder!!.itemView.translationY
        }
    }

    /**
     * A SwipeViewHolder uses its swipeView's width, and any other holder uses the list's width.
     * This width is both the swipe distance threshold and the off-screen target.
     */
    fun getSelectedViewWidth(): Float {
        val selected = selectedViewHolder
        val widthInt = if (selected is SwipeViewHolder) selected.swipeView.width else recyclerView!!.width
        return widthInt.toFloat()
    }

    /**
     * Does nothing if the holder and state are unchanged. Otherwise it first settles the
     * previously selected row: if that row is still attached, it queues a RecoverAnimation, and if
     * not, clearView runs at once. Then it records the new row's flags and start position.
     */
    fun select(selected: RecyclerView.ViewHolder?, actionState: Int) {
        if (!(selected == selectedViewHolder && actionState == this.actionState)) {
            lastStateChangeTime = Long.MIN_VALUE
            val prevActionState = this.actionState
            // Any running animation of the incoming holder is dropped, so it is not drawn twice.
            clearRecoverAnimation(selected, true)
            this.actionState = actionState
            if (actionState == ACTION_STATE_DRAG) {
                draggedView = selected!!.itemView
            }

            // Example: the swipe state gives (1 shl 16) - 1 = 0xffff and the drag state gives
            // 0xffffff, which keeps this state's byte and the bytes below it.
            val actionStateMask = (1 shl (actionState * 8 + 8)) - 1
            var preventLayout = false
            if (selectedViewHolder != null) {
                val prevSelected = selectedViewHolder!!
                if (prevSelected.itemView.parent != null) {
                    var swipeDirs: Int
                    // A drag, whether ending or beginning, never chooses a swipe direction, so the
                    // row animates back to rest.
                    if (prevActionState == ACTION_STATE_DRAG) {
                        swipeDirs = 0
                    } else if (this.actionState == ACTION_STATE_DRAG) {
                        swipeDirs = 0
                    } else {
                        val movementFlags = callback.getMovementFlags(recyclerView!!, prevSelected)
                        val direction = ViewCompat.getLayoutDirection(recyclerView!!)
                        val absoluteMovementFlags =
                            callback.convertToAbsoluteDirection(movementFlags, direction)
                        swipeDirs = (absoluteMovementFlags and 0xff00) shr DIRECTION_FLAG_COUNT
                        if (swipeDirs != 0) {
                            // These relative flags, which are not converted by layout direction,
                            // tell whether the found left/right bit was requested directly. If it
                            // was not, as when only START or END was given, the bit goes through
                            // MoveFlagsCompat with the layout direction.
                            val swipeFlags = (movementFlags and 0xff00) shr DIRECTION_FLAG_COUNT
                            // The dominant axis is tried first and the other axis is the fallback.
                            // When neither finds a direction, swipeDirs stays 0.
                            if (abs(dX) > abs(dY)) {
                                val horizontalDirection = getHorizontalMovementDirection(swipeDirs)
                                if (horizontalDirection <= 0) {
                                    swipeDirs = getVerticalMovementDirection(swipeDirs)
                                    if (swipeDirs <= 0) {
                                        swipeDirs = 0
                                    }
                                } else if ((swipeFlags and horizontalDirection) == 0) {
                                    val horizontalDir2 = MoveFlagsCompat.convertToAbsoluteDirection(
                                        horizontalDirection,
                                        ViewCompat.getLayoutDirection(recyclerView!!)
                                    )
                                    swipeDirs = horizontalDir2
                                } else {
                                    swipeDirs = horizontalDirection
                                }
                            } else {
                                val verticalDirection = getVerticalMovementDirection(swipeDirs)
                                if (verticalDirection <= 0) {
                                    val horizontalDirection2 = getHorizontalMovementDirection(swipeDirs)
                                    if (horizontalDirection2 <= 0) {
                                        swipeDirs = 0
                                    } else if ((swipeFlags and horizontalDirection2) == 0) {
                                        val horizontalDir2 = MoveFlagsCompat.convertToAbsoluteDirection(
                                            horizontalDirection2,
                                            ViewCompat.getLayoutDirection(recyclerView!!)
                                        )
                                        swipeDirs = horizontalDir2
                                    } else {
                                        swipeDirs = horizontalDirection2
                                    }
                                } else {
                                    swipeDirs = verticalDirection
                                }
                            }
                        }
                    }

                    // The tracker is recycled only after the direction checks, because they read
                    // its velocities.
                    val velocityTracker = this.velocityTracker
                    if (velocityTracker != null) {
                        velocityTracker.recycle()
                        this.velocityTracker = null
                    }

                    val targetTranslateX: Float
                    val targetTranslateY: Float
                    // Vertical swipes travel the list's height in the sign of dY. Horizontal ones,
                    // relative bits included, travel the selected view's width in the sign of dX,
                    // and anything else returns to 0. Example: dX = -250 and width 600 give -600.
                    if (swipeDirs != 1 && swipeDirs != 2) {
                        if (swipeDirs != 4 && swipeDirs != 8 && swipeDirs != 0x10 && swipeDirs != 0x20) {
                            targetTranslateX = 0.0f
                            targetTranslateY = 0.0f
                        } else {
                            targetTranslateX = sign(dX) * getSelectedViewWidth()
                            targetTranslateY = 0.0f
                        }
                    } else {
                        targetTranslateX = 0.0f
                        targetTranslateY = sign(dY) * recyclerView!!.height
                    }

                    // These match ItemTouchHelper's animation types: 8 for a drag, 2 for a
                    // successful swipe and 4 for a cancelled one.
                    val animationType = if (prevActionState == ACTION_STATE_DRAG) {
                        8
                    } else if (swipeDirs > 0) {
                        2
                    } else {
                        4
                    }
                    // The animation starts from where the row is currently drawn, so there is no
                    // jump.
                    getSelectedDxDy(tmpPosition)

                    val translateByX = tmpPosition[0]
                    val translateByY = tmpPosition[1]
                    val animation = RecoverAnimation(
                        this,
                        prevSelected,
                        animationType,
                        prevActionState,
                        translateByX,
                        translateByY,
                        targetTranslateX,
                        targetTranslateY,
                        swipeDirs
                    )
                    val itemAnimator = recyclerView!!.itemAnimator
                    val duration: Long
                    // Without an item animator, fixed durations are used; otherwise the move
                    // duration is used after a drag and the remove duration otherwise.
                    if (itemAnimator == null) {
                        duration = if (animationType == 8) 200L else 250L
                    } else {
                        duration = if (animationType == 8) itemAnimator.moveDuration else itemAnimator.removeDuration
                    }

                    animation.animator.duration = duration
                    recoverAnimations.add(animation)
                    // The holder is kept from recycling while its view is still animating.
                    prevSelected.setIsRecyclable(false)
                    animation.animator.start()
                    // Layout animations are not requested while a recover animation is running.
                    preventLayout = true
                } else {
                    if (prevSelected.itemView == draggedView) {
                        draggedView = null
                    }
                    callback.clearView(recyclerView!!, prevSelected)
                }

                selectedViewHolder = null
            }

            if (selected != null) {
                val movementFlags = callback.getMovementFlags(recyclerView!!, selected)
                val direction = ViewCompat.getLayoutDirection(recyclerView!!)
                // Example: a swipe with LEFT|RIGHT gives 0x0c00 and 0xffff, shifted right by 8,
                // which is 12.
                selectedMovementFlags = callback.convertToAbsoluteDirection(movementFlags, direction)
                    .and(actionStateMask).shr(this.actionState * 8)
                val itemView = selected.itemView
                startLeft = itemView.getLeft().toFloat()
                startTop = itemView.getTop().toFloat()
                selectedViewHolder = selected
                if (actionState == ACTION_STATE_DRAG) {
                    itemView.performHapticFeedback(12, 0)
                }
            }

            val parent: ViewParent? = this.recyclerView!!.parent
            if (parent != null) {
                val hasSelected = selectedViewHolder != null
                // While a row is selected, the parent may not intercept touches, so an outer
                // scroller cannot take the gesture.
                parent.requestDisallowInterceptTouchEvent(hasSelected)
            }

            if (!preventLayout) {
                val layoutManager = this.recyclerView!!.layoutManager!!
                layoutManager.requestSimpleAnimationsInNextLayout()
            }

            val callback = this.callback as SwipeDeleteCallback
            // Every state change flags the owner's list state for a refresh.
            callback.owner.getListState().setNeedsRefresh(true)

            // A redraw is requested so onDraw shows the new state.
            recyclerView!!.invalidate()
        }
    }

    /** Takes the list's touches and draws its moved rows, as ItemTouchHelper.attachToRecyclerView. */
    fun attachToRecyclerView(view: RecyclerView) {
        recyclerView = view
        // The slop and fling limits come scaled for the device's display density.
        val configuration = ViewConfiguration.get(view.context)
        touchSlop = configuration.scaledTouchSlop
        minFlingVelocity = configuration.scaledMinimumFlingVelocity.toFloat()
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity.toFloat()
        // The decoration draws the rows, the touch listener feeds gestures, and the attach
        // listener handles detached rows. callbackHelper is created only after these are wired.
        view.addItemDecoration(this)
        view.addOnItemTouchListener(touchListener)
        view.addOnChildAttachStateChangeListener(this)
        callbackHelper = SwipeStateHelper(this)
    }
}
