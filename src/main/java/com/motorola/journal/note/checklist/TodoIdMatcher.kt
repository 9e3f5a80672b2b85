package com.motorola.journal.note.checklist

class TodoIdMatcher(
    private val target: ChecklistNote.Todo
) : Function1<ChecklistNote.Todo, Boolean> {
    override fun invoke(it: ChecklistNote.Todo): Boolean {
        return it.todoId == target.todoId
    }
}
