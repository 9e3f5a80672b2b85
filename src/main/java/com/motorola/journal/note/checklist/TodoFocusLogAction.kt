/*
 * For type 0, it opens the activity's time picker for focusId and returns Unit. For any other
 * type, it returns a text describing the current and next focused item ids.
 */
package com.motorola.journal.note.checklist

import checklist.reminder.EditorFocusHelper

class TodoFocusLogAction(
    private val type: Int,
    private val focusId: Long,
    private val target: Any,
) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            0 -> {
                (target as TodoDetailActivity).showTimePicker(focusId)
                Unit
            }
            else -> "setNextFocusId:currentFocusedId=${(target as EditorFocusHelper).focusedItemId}, nextFocusedId=$focusId"
        }
    }
}
