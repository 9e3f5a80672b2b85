package com.motorola.journal.note.checklist

import checklist.reminder.TodoDataHelper
import checklist.reminder.TodoListUpdater
import checklist.reminder.ToggleChildrenAction
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/**
 * The todo's spring (expanded) flag, observed as activity.result.PropertyObserver kind 4 does: a
 * real flip shows (true) or hides (false) the todo's children in the list.
 */
fun ChecklistNote.Todo.propertyObserver(initial: Boolean): ReadWriteProperty<Any?, Boolean> =
    Delegates.observable(initial) { _, old, new ->
        val helper = onStateChangeListener as? TodoDataHelper
        val todo = helper?.findTodo(todoId)
        if (old != new && todo != null && todo.children.isNotEmpty()) {
            TodoListUpdater.submitTodosDefault(helper.diffUpdater, true, ToggleChildrenAction(new, helper, todo), 2)
        }
    }
