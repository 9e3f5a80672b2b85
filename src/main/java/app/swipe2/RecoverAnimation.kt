package app.swipe2

import android.animation.Animator
import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Moves a released row from where the finger left it (start) to where it settles (target), as
 * ItemTouchHelper does. Type 2 is a finished swipe: the row stays open for its delete area and
 * becomes the helper's swap target; types 4 and 8 return a row and end in clearView.
 */
class RecoverAnimation(
    private val helper: SwipeTouchHelper,
    val holder: RecyclerView.ViewHolder,
    animationType: Int,
    val actionState: Int,
    val startX: Float,
    val startY: Float,
    val targetX: Float,
    val targetY: Float,
    val direction: Int,
) : Animator.AnimatorListener {
    val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    var fraction = 0f
    var animatedX = startX
    var animatedY = startY
    var ended = false

    /** Set for an open row: it is kept (and drawn open) after its animation ended. */
    var isCancelled = false

    /** Set when another gesture took the row over, so the end changes nothing. */
    var removeRequested = false

    init {
        animator.addUpdateListener { fraction = it.animatedFraction }
        animator.setTarget(holder.itemView)
        animator.addListener(this)
    }

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {
        fraction = 1f
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!ended) {
            holder.setIsRecyclable(true)
        }
        ended = true
        if (removeRequested) {
            return
        }
        if (direction <= 0) {
            helper.callback.clearView(helper.recyclerView!!, holder)
        } else {
            helper.pendingRemovalViews.add(holder.itemView)
            isCancelled = true
            helper.swapTargetViewHolder = holder
        }
    }
}
