package com.motorola.journal.note.checklist

import androidx.recyclerview.widget.RecyclerView
import com.motorola.journal.R
import com.motorola.journal.note.audio.my.MutableFab

class ChecklistViewLookup(
    private val activity: ChecklistNoteActivity,
    private val index: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            0 -> activity.findViewById<MutableFab>(R.id.fab)
            1 -> activity.findViewById<RecyclerView>(R.id.list)
            else -> {
                activity.checklistAdapter.addNewTodo()
                Unit
            }
        }
    }
}
