package checklist.reminder

import com.motorola.journal.note.checklist.ChecklistNote
import java.util.Collections

class MoveTodoAction(private val from: Int, private val to: Int, private val manager: TodoDataHelper) :
    (MutableList<ChecklistNote.Todo>) -> Unit {
    override fun invoke(todos: MutableList<ChecklistNote.Todo>) {
        // E.g. from 1 to 3 swaps (1,2) then (2,3), so the item lands at 3 and the two after it
        // move back one place; from == to makes no swap.
        if (from < to) {
            var i = from
            while (i < to) {
                Collections.swap(manager.todos, i, i + 1)
                i++
            }
        } else {
            var i = from
            while (i >= to + 1) {
                Collections.swap(manager.todos, i, i - 1)
                i--
            }
        }
    }

}
