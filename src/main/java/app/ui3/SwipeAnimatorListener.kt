package app.ui3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.swipe2.SwipeTouchHelper

/**
 * Kind 2: the row left open by a finished swipe (the swap target) slides back when another row is
 * swiped; it stops being drawn open at the start and is released at the end.
 */
class SwipeAnimatorListener(private val kind: Int, private val helper: SwipeTouchHelper) : AnimatorListenerAdapter() {
    private val target = helper.swapTargetViewHolder

    override fun onAnimationStart(animation: Animator) {
        helper.clearRecoverAnimation(target, false)
    }

    override fun onAnimationEnd(animation: Animator) {
        val holder = target ?: return
        helper.pendingRemovalViews.remove(holder.itemView)
        helper.callback.clearView(helper.recyclerView!!, holder)
        if (helper.swapTargetViewHolder == holder) {
            helper.swapTargetViewHolder = null
        }
    }
}
