package com.motorola.journal.note.checklist

import androidx.recyclerview.widget.RecyclerView

class ViewHolderColorLogger(
    private val todo: ChecklistNote.Todo,
    private val viewHolder: RecyclerView.ViewHolder
) : Function0<String> {
    override fun invoke(): String {
        return "reColorViewHolderIfNeed: ViewHolder display fix. " +
                "data=${todo}" +
                ", vh=${viewHolder}"
    }
}
