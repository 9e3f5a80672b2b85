/*
 * Acts as one insets listener with two modes chosen by type. With 0, it hands the view, insets and
 * a CaptchaCancelListener to a stored function and returns the insets unchanged. Otherwise, it
 * sets a TextNoteActivity's top padding from the status bars, may close its bottom menu, and sets
 * bottom padding from navigation bars and IME unless the shared BooleanRef says an insets
 * animation is running.
 */
package app.di.util

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.motorola.journal.note.text.TextNoteActivity
import kotlin.jvm.internal.Ref

class InsetsListener(
    private val target: Any,
    private val type: Int,
    private val extra: Any,
) : androidx.core.view.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (this.type == 0) {
            @Suppress("UNCHECKED_CAST")
            val function3 = target as (View, WindowInsetsCompat, CaptchaCancelListener) -> Unit
            val paddingState = extra as CaptchaCancelListener
            function3(view, insets, paddingState)
            return insets
        }
        val activity = target as TextNoteActivity
        val isDoingInsetsAnimation = extra as Ref.BooleanRef
        val hasFocus = activity.focusHandled
        // 8 = IME
        val imeInsets = insets.getInsets(8)
        val isVisible = (imeInsets.bottom > 0)
        // focusHandled keeps the IME visibility from the previous call. For example, IME bottoms
        // of 0 then 300 leave the menu alone, while 300 then 300 closes it.
        activity.focusHandled = isVisible
        if (isVisible && hasFocus) {
            activity.bottomMenu.handleToggle(false)
        }
        // 1 = status bars
        val statusBars = insets.getInsets(1)
        val left = view.paddingLeft
        val right = view.paddingRight
        val bottom = view.paddingBottom
        view.setPadding(left, statusBars.top, right, bottom)
        // While the flag is true, the bottom padding keeps whatever value it already had.
        if (!isDoingInsetsAnimation.element) {
            // 10 = navigation bars | IME
            val navBars = insets.getInsets(10)
            val paddingLeft = view.paddingLeft
            val paddingTop = view.paddingTop
            val paddingRight = view.paddingRight
            view.setPadding(paddingLeft, paddingTop, paddingRight, navBars.bottom)
        }
        return insets
    }
}
