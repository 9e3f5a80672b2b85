package checklist.reminder

import com.motorola.journal.note.checklist.ChecklistNote

/**
 * Builds the message only when invoked, so unlogged calls skip the formatting.
 */
internal class FocusNotVisibleLog(private val todo: ChecklistNote.Todo) : () -> Any {
    override fun invoke(): Any = "focusedVH was scroll to not visible and RecyclerView gets focused. focused=$todo"
}
