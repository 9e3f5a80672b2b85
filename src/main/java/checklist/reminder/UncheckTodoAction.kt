package checklist.reminder

import com.motorola.journal.note.checklist.ChecklistNote

class UncheckTodoAction(
    private val manager: TodoDataHelper,
    private val todo: ChecklistNote.Todo
) : (MutableList<ChecklistNote.Todo>) -> Unit {
    override fun invoke(todos: MutableList<ChecklistNote.Todo>) {
        val position = manager.getAnchorPosition()
        if (position == -1) {
            return
        }

        todo.isTodoChecked = false
        manager.findTodo(996L)?.removeChild(todo)
        todos.remove(todo)
        // The position was read before the removal above, so it is used as it stood then.
        todos.add(position, todo)
        TodoDataHelper.removeAnchorIfAllChecked(manager)
    }
}
