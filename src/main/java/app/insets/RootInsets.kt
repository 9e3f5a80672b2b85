package app.insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** The window insets a view last received, as [impl]. */
class RootInsets(@JvmField val impl: WindowInsetsCompat) {
    companion object {
        @JvmStatic
        fun of(view: View): RootInsets? = ViewCompat.getRootWindowInsets(view)?.let { RootInsets(it) }
    }
}
