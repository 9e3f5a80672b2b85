package checklist.reminder

import com.motorola.journal.note.checklist.ChecklistNote

class RemoveTodoAction(
    private val todo: ChecklistNote.Todo,
    private val manager: TodoDataHelper,
    private val todoId: Long
) : (MutableList<ChecklistNote.Todo>) -> Unit {
    override fun invoke(todos: MutableList<ChecklistNote.Todo>) {
        todos.remove(todo)
        // Anchor cleanup runs after the removal, then the id is reported as removed.
        TodoDataHelper.removeAnchorIfAllChecked(manager)
        manager.changeObservable.notifyChange(todoId, false)
    }
}
