package checklist.reminder

import com.motorola.journal.note.checklist.ChecklistNote

/**
 * Builds the message only when invoked, so unlogged calls skip the formatting.
 */
internal class FocusVisibleLog(private val todo: ChecklistNote.Todo) : () -> Any {
    override fun invoke(): Any = "focusVH is scroll to visible and RecyclerView lost focus. focused=$todo"
}
