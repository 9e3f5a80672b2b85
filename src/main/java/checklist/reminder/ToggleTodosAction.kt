package checklist.reminder

import java.util.ArrayList

class ToggleTodosAction(
    private val ids: ArrayList<Long>, private val manager: TodoDataHelper
) : (MutableList<*>) -> Unit {
    private val checked = true

    override fun invoke(todos: MutableList<*>) {
        ids.forEach {
            manager.checkTodo(it, checked, false)
        }
    }
}
