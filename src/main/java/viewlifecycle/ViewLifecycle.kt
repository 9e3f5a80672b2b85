package viewlifecycle

import android.view.View
import app.drawable.UiUtils

/** Runs [action] when the view's lifecycle owner is destroyed (UiUtils.runOnViewLifecycle). */
fun runOnViewLifecycle(view: View, action: () -> Unit) {
    UiUtils.runOnViewLifecycle(view) { action() }
}
