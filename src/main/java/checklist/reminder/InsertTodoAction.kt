package checklist.reminder

import com.motorola.journal.note.checklist.ChecklistNote

class InsertTodoAction(private val index: Int, private val todoId: Long, private val manager: TodoDataHelper) :
    (MutableList<ChecklistNote.Todo>) -> Unit {
    override fun invoke(todos: MutableList<ChecklistNote.Todo>) {
        val todo = ChecklistNote.Todo("", todoId)
        todo.onStateChangeListener = manager
        // index must lie within 0..size or add throws IndexOutOfBoundsException.
        todos.add(index, todo)
        manager.changeObservable.notifyChange(todoId, true)
    }

}
