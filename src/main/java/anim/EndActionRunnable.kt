package anim

import android.view.View

/** End action of a fade (kind 2: the ruler): the view stays shown after fading in, and is gone after fading out. */
class EndActionRunnable(
    private val kind: Int,
    private val target: Any,
    private val shown: Boolean,
) : Runnable {
    override fun run() {
        (target as View).visibility = if (shown) View.VISIBLE else View.GONE
    }
}
