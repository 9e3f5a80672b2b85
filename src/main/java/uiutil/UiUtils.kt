package uiutil

import android.content.Context
import android.view.Display

/** Display checks of the note screens. */
object UiUtils {
    /** True when the context shows on another display than the built-in one. */
    @JvmStatic
    fun isOnExternalDisplay(context: Context): Boolean =
        runCatching { context.display?.displayId ?: Display.DEFAULT_DISPLAY }.getOrDefault(Display.DEFAULT_DISPLAY) != Display.DEFAULT_DISPLAY
}
