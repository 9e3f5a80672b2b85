package viewutil

import android.view.View

/** View lifecycle helpers. */
object ViewUtils {
    /** Runs [action] when the view's lifecycle owner is destroyed. */
    @JvmStatic
    fun runOnViewLifecycle(view: View, action: () -> Any?) {
        app.drawable.UiUtils.runOnViewLifecycle(view) { action() }
    }
}
