package checklist.reminder

import com.motorola.journal.note.checklist.ChecklistNote

class ToggleChildrenAction(
    private val expand: Boolean, private val manager: TodoDataHelper,
    private val todo: ChecklistNote.Todo
) :
    (MutableList<ChecklistNote.Todo>) -> Unit {
    override fun invoke(todos: MutableList<ChecklistNote.Todo>) {
        if (expand) {
            val index = manager.todos.indexOf(todo)
            todos.addAll(index + 1, todo.children)
        } else {
            todos.removeAll(todo.children.toList())
        }
    }
}
