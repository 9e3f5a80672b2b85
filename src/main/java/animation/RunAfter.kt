package animation

import android.view.View

/** Runs the action on the view's next animation frame after the delay (View.postOnAnimationDelayed). */
fun View.runAfter(delayMillis: Long, action: () -> Unit) {
    postOnAnimationDelayed(action, delayMillis)
}
