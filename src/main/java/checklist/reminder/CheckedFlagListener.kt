/*
 * Turns every list-update callback into one flag: any insert, change, remove or move sets the
 * shared BooleanRef to true, and nothing here clears it, so the owner must reset it.
 */
package checklist.reminder

import androidx.recyclerview.widget.ListUpdateCallback
import kotlin.jvm.internal.Ref

class CheckedFlagListener(private val changed: Ref.BooleanRef) : ListUpdateCallback {
    override fun onInserted(position: Int, count: Int) {
        changed.element = true
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        changed.element = true
    }

    override fun onRemoved(position: Int, count: Int) {
        changed.element = true
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        changed.element = true
    }
}
