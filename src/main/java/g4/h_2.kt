package g4

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import kotlin.jvm.internal.Ref

/**
 * Insets listener of the text note's root (kind 1): while no IME animation runs, the bottom
 * padding follows the IME and navigation bar insets (the animation callback does it meanwhile).
 */
class h_2(private val owner: Any, private val kind: Int, private val animating: Ref.BooleanRef) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (!animating.element) {
            val bottom = insets.getInsets(WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.navigationBars()).bottom
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
        }
        return insets
    }
}
