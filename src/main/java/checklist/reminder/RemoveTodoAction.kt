package checklist.reminder

import com.motorola.journal.note.checklist.ChecklistNote

class RemoveTodoAction(
    private val todo: ChecklistNote.Todo,
    private val manager: TodoDataHelper,
    private val todoId: Long
) : (MutableList<ChecklistNote.Todo>) -> Unit {
    override fun invoke(todos: MutableList<ChecklistNote.Todo>) {
        // The removal is reported while the todo is still found (its reminder work is cancelled).
        manager.changeObservable.notifyChange(todoId, false)
        todos.remove(todo)
        TodoDataHelper.removeAnchorIfAllChecked(manager)
    }
}
