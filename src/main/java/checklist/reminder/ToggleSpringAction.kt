package checklist.reminder

import com.motorola.journal.R
import com.motorola.journal.note.checklist.ChecklistNote
import holder.RecyclerViewHolder

class ToggleSpringAction(private val todo: ChecklistNote.Todo, private val holder: RecyclerViewHolder) :
    () -> Unit {
    override fun invoke() {
        todo.isSpring = !todo.isSpring
        // The icon follows the state after the toggle: up when isSpring is true.
        holder.springIcon.setImageResource(if (todo.isSpring) R.drawable.todo_spring_up else R.drawable.todo_spring_down)
    }
}
