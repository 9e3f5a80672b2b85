/*
 * Reads reminderIds from the view model the activity exposes as listenerCompat; either cast throws
 * ClassCastException if the types differ.
 */
package checklist.reminder

import com.motorola.journal.note.checklist.ChecklistNoteActivity
import com.motorola.journal.note.checklist.ChecklistNoteViewModel

class EditorAccessor(private val manager: TodoDataHelper) : () -> Any? {
    override fun invoke(): Any? {
        val activity = manager.adapter.provider as ChecklistNoteActivity
        return (activity.listenerCompat as ChecklistNoteViewModel).reminderIds
    }
}
