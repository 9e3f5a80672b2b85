package ui

import android.view.View

/** Runs [action] on the view's thread after [delayMillis]. */
fun View.runDelayed(delayMillis: Long, action: () -> Unit) {
    postDelayed(action, delayMillis)
}
