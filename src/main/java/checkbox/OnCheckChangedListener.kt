package checkbox

import com.motorola.journal.note.checklist.widget.CuteCheckbox

/** Hears a CuteCheckbox once its check animation has ended. */
fun interface OnCheckChangedListener {
    fun onCheckChanged(checkbox: CuteCheckbox, isChecked: Boolean)
}
