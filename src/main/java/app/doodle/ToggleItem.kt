/*
 * A bottom menu item whose callback type and reactions depend on kind. Kinds 0 and 1 expect a
 * (Boolean) -> Unit and pass it every focus change; kind 0 also switches to the _fill design icon
 * when focused and back to the plain one otherwise. Every other kind expects a () -> Unit and
 * calls it on any setExpanded call, whatever the flag.
 */
package app.doodle

import com.motorola.journal.R
import app.note.bottommenu.BottomMenuItem
import app.note.bottommenu.FocusMode

class ToggleItem(
    label: Int,
    icon: Int,
    type: Int,
    private val callback: Function<*>,
    focusMode: FocusMode,
    private val kind: Int
) : BottomMenuItem(focusMode, label, icon) {

    override fun setExpanded(expanded: Boolean) {
        when(kind) {
            0,1 -> {}
            else -> {
                (callback as () -> Unit).invoke()
            }
        }
    }

    override fun applyFocus(focused: Boolean) {
        when(kind){
            0 -> {
                iconRes = if(focused) R.drawable.bottom_inic_design_fill else R.drawable.bottom_inic_design
                (callback as (Boolean) -> Unit).invoke(focused)
            }
            1 -> {
                (callback as (Boolean) -> Unit).invoke(focused)
            }
            else -> {}
        }
    }
}
