package app.drawable

import androidx.lifecycle.LifecycleOwner

/** Lifecycle hooks of the note screens. */
object ActivityHooks {
    /** Runs [action] when [owner] is destroyed. */
    fun register(owner: LifecycleOwner, action: () -> Unit) {
        UiUtils.runOnDestroy(owner) { action() }
    }
}
