package checklist.reminder

import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Follows the keyboard's animation: the focus helper learns its height, and once it has come up
 * the row in edit is scrolled into view.
 */
class RemoteDataStore(private val helper: EditorFocusHelper) :
    WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP) {
    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>,
    ): WindowInsetsCompat {
        helper.imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        return insets
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        val holder = helper.focusedViewHolder
        if (helper.imeHeight <= 0 || holder == null) {
            return
        }
        helper.adapter.viewBinder.recyclerView().smoothScrollToPosition(holder.absoluteAdapterPosition)
    }
}
