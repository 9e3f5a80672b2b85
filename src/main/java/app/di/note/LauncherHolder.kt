package app.di.note

import androidx.activity.result.ActivityResultLauncher

/** Starts a registered launcher without input (kind 1: the bottom menu's picture picker). */
class LauncherHolder(
    private val launcher: ActivityResultLauncher<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        launcher.launch(null)
    }
}
