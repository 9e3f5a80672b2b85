package checklist.reminder

import com.motorola.journal.note.checklist.ChecklistNote

class CheckTodoAction(
    private val manager: TodoDataHelper,
    private val todo: ChecklistNote.Todo
) : (MutableList<ChecklistNote.Todo>) -> Unit {
    override fun invoke(todos: MutableList<ChecklistNote.Todo>) {
        if (manager.findTodo(996L) == null) {
            val anchorTodo = manager.anchorTodo
            anchorTodo.onStateChangeListener = manager
            todos.add(anchorTodo)
        }

        todo.isTodoChecked = true
        val anchor = manager.findTodo(996L)
        // Throws IllegalStateException if the anchor is still not found after the insert above.
        checkNotNull(anchor)
        anchor.addChild(todo)
        todos.remove(todo)
        // Re-added at the end of the list only while the anchor's spring flag is set.
        if (anchor.isSpring) {
            todos.add(todo)
        }
    }
}
