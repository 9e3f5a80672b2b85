package checklist.reminder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class InitTodosCoroutine(
    private val todoId: Long, private val manager: TodoDataHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        delay(todoId)
        for (todo in manager.todos) {
            todo.onStateChangeListener = manager
            if (todo.isParent()) {
                for (child in todo.children) {
                    child.onStateChangeListener = manager
                }
            }
        }

        val anchorTodo = manager.findTodo(996L)
        // An existing anchor is forced to isSpring true.
        if (null != anchorTodo && !anchorTodo.isSpring) {
            manager.findTodo(996L)?.isSpring = true
        }

        manager.adapter.addNewTodo()
    }
}
