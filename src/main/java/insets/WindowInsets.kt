package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Pads the view by the system bars on the chosen sides (horizontal and start/end both mean left
 * and right), on top of its own padding.
 */
fun applyWindowInsets(view: View, horizontal: Boolean, bottom: Boolean, top: Boolean, startEnd: Boolean) {
    val left = view.paddingLeft
    val right = view.paddingRight
    val topPadding = view.paddingTop
    val bottomPadding = view.paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val sides = horizontal || startEnd
        v.setPadding(
            left + if (sides) bars.left else 0,
            topPadding + if (top) bars.top else 0,
            right + if (sides) bars.right else 0,
            bottomPadding + if (bottom) bars.bottom else 0,
        )
        insets
    }
}
